package nss.gaiko.com;

public class CalcLib
{

    //内部バーブル
    public static int nebiki_houhou;       // 値引き計上方式
    public static int waribiki_houhou;     // 割引き計上方式
    public static int zei_keisan;          // 税額計算
    public static int zei_kbn = 0;             // 税金計算方式
    public static int zei_ritu = 0;            // 税率
    public static int ryouritu = 0;            // 掛率
    public static int zei_hasuu = 0;           // 税端数

    public static double ZeiCalc(Long Kingaku)
    {
        double Zeigaku = 0.0;

        //税金計算方式
        switch (zei_kbn)
        {
            case 0://外税
                Zeigaku = (double) Kingaku * zei_ritu / 100;
                break;
            case 1://内税
                Zeigaku = (double) Kingaku * zei_ritu / ((double) zei_ritu + 100);
                break;
            default:
                break;
        }
        return Zeigaku;
    }

    public static Long Sotozei_Keisan(long Taisyo, long Nebiki, long Waribiki)
    {
        long Zeigaku;                   // 計算後の消費税
        long Sotozei;                   // 計算後の消費税
        long Nebiki_Sotozei = 0 ;     // 計算後値引に対する消費税
        long Waribiki_Sotozei = 0 ;   // 計算後割引に対する消費税

        // 端数調整値を加えてから最後に１００で割る。
        switch (zei_hasuu)
        {
            case 1:     //五捨五入
                if (Taisyo < 0)
                {
                    Sotozei = (zei_ritu * Taisyo) - 50;
                }
                else if (Taisyo > 0)
                {
                    Sotozei = (zei_ritu * Taisyo) + 50;
                }
                else
                {
                    Sotozei = 0;
                }
                break;
            case 2:     //切り上り
                if (Taisyo < 0)
                {
                    Sotozei = (zei_ritu * Taisyo) - 90;
                }
                else if (Taisyo > 0)
                {
                    Sotozei = (zei_ritu * Taisyo) + 90;
                }
                else
                {
                    Sotozei = 0;
                }
                break;
            default:    //一
                Sotozei = zei_ritu * Taisyo + 0;
                break;
        }

        // 税対象が「値引き」の場合
        if (nebiki_houhou == 2)
        {
            switch (zei_hasuu)
            {
                case 1: //五捨五入
                    if (Nebiki < 0)
                    {
                        Nebiki_Sotozei = (zei_ritu * Nebiki) - 50;
                    }
                    else if (Nebiki > 0)
                    {
                        Nebiki_Sotozei = (zei_ritu * Nebiki) + 50;
                    }
                    else
                    {
                        Nebiki_Sotozei = 0;
                    }
                    break;
                case 2: //切り上り
                    if (Nebiki < 0)
                    {
                        Nebiki_Sotozei = (zei_ritu * Nebiki) - 90;
                    }
                    else if (Nebiki > 0)
                    {
                        Nebiki_Sotozei = (zei_ritu * Nebiki) + 90;
                    }
                    else
                    {
                        Nebiki_Sotozei = 0;
                    }
                    break;
                default:    //一
                    Nebiki_Sotozei = zei_ritu * Nebiki;
                    break;
            }
        }

        // 税対象が「割引き」の場合
        if (waribiki_houhou == 2)
        {
            switch (zei_hasuu)
            {
                case 1: //五捨五入
                    if (Waribiki < 0)
                    {
                        Waribiki_Sotozei = (zei_ritu * Waribiki) - 50;
                    }
                    else if (Waribiki > 0)
                    {
                        Waribiki_Sotozei = (zei_ritu * Waribiki) + 50;
                    } else
                    {
                        Waribiki_Sotozei = 0;
                    }
                    break;
                case 2: //切り上り
                    if (Waribiki < 0)
                    {
                        Waribiki_Sotozei = (zei_ritu * Waribiki) - 90;
                    }
                    else if (Waribiki > 0)
                    {
                        Waribiki_Sotozei = (zei_ritu * Waribiki) + 90;
                    }
                    else
                    {
                        Waribiki_Sotozei = 0;
                    }
                    break;
                default:    //一
                    Waribiki_Sotozei = zei_ritu * Waribiki;
                    break;
            }
        }
        // 税額計算
        Zeigaku = (Sotozei - Nebiki_Sotozei - Waribiki_Sotozei) / 100;

        // 本体のみ
        if (zei_keisan != 1)
        {
            Zeigaku = 0;
        }
        return Zeigaku;
    }

    public static Long Utizei_Keisan(long Taisyo, long Nebiki, long Waribiki)
    {
        long Zeigaku;                   // 計算後の消費税
        long Utizei;                     // 計算後の消費税
        long Nebiki_Utizei = 0 ;        // 計算後値引に対する消費税
        long Waribiki_Utizei = 0 ;      // 計算後割引に対する消費税

        // 端数調整値を加えてから最後に１００で割る。
        switch (zei_hasuu)
        {
            case 1: //五捨五入
                if (Taisyo < 0)
                {
                    Utizei = (zei_ritu * Taisyo * 100 / (100 + zei_ritu)) - 50;
                }
                else if (Taisyo > 0)
                {
                    Utizei = (zei_ritu * Taisyo * 100 / (100 + zei_ritu)) + 50;
                } else
                {
                    Utizei = 0;
                }
                break;
            case 2: //切り上り
                if (Taisyo < 0)
                {
                    Utizei = (zei_ritu * Taisyo * 100 / (100 + zei_ritu)) - 90;
                }
                else if (Taisyo > 0)
                {
                    Utizei = (zei_ritu * Taisyo * 100 / (100 + zei_ritu)) + 90;
                } else
                {
                    Utizei = 0;
                }
                break;
            default:    //一
                Utizei = (zei_ritu * Taisyo * 100 / (100 + zei_ritu)) + 0;
                break;
        }
        // 税対象が「値引き」の場合
        if (nebiki_houhou == 1)
        {
            switch (zei_hasuu)
            {
                case 1: //五捨五入
                    if (Nebiki < 0)
                    {
                        Nebiki_Utizei = (zei_ritu * Nebiki * 100 / (100 + zei_ritu)) - 50;
                    }
                    else if (Nebiki > 0)
                    {
                        Nebiki_Utizei = (zei_ritu * Nebiki * 100 / (100 + zei_ritu)) + 50;
                    }
                    else
                    {
                        Nebiki_Utizei = 0;
                    }
                    break;
                case 2: //切り上り
                    if (Nebiki < 0)
                    {
                        Nebiki_Utizei = (zei_ritu * Nebiki * 100 / (100 + zei_ritu)) - 90;
                    }
                    else if (Nebiki > 0)
                    {
                        Nebiki_Utizei = (zei_ritu * Nebiki * 100 / (100 + zei_ritu)) + 90;
                    }
                    else
                    {
                        Nebiki_Utizei = 0;
                    }
                    break;
                default:    //一
                    Nebiki_Utizei = zei_ritu * Nebiki * 100 / (100 + zei_ritu);
                    break;
            }
        }
        // 税対象が「割引き」の場合
        if (waribiki_houhou == 1)
        {
            switch (zei_hasuu)
            {
                case 1: //五捨五入
                    if (Waribiki < 0)
                    {
                        Waribiki_Utizei = (zei_ritu * Waribiki * 100 / (100
                                + zei_ritu)) - 50;
                    }
                    else if (Waribiki > 0)
                    {
                        Waribiki_Utizei = ((zei_ritu * Waribiki) * 100 / (100
                                + zei_ritu)) + 50;
                    }
                    else
                    {
                        Waribiki_Utizei = 0;
                    }
                    break;
                case 2: //切り上り
                    if (Waribiki < 0)
                    {
                        Waribiki_Utizei = (zei_ritu * Waribiki * 100 / (100
                                + zei_ritu)) - 90;
                    }
                    else if (Waribiki > 0)
                    {
                        Waribiki_Utizei = (zei_ritu * Waribiki * 100 / (100
                                + zei_ritu)) + 90;
                    }
                    else
                    {
                        Waribiki_Utizei = 0;
                    }
                    break;
                default:    //一
                    Waribiki_Utizei = zei_ritu * Waribiki * 100 / (100
                            + zei_ritu);
                    break;
            }
        }
        // 税額計算
        Zeigaku = (Utizei - Nebiki_Utizei - Waribiki_Utizei) / 100;

        return Zeigaku;
    }

    public static Long Waribiki_Keisan(long Taisyo, long waribiki_ritu)
    {
        int waribiki_hasuu = 0;
        long Waribiki;

        //割引端数
        switch (waribiki_hasuu)
        {
            case 1: //五捨五入
                if (Taisyo < 0)
                {
                    Waribiki = ((Taisyo * waribiki_ritu) - 50) / 100;
                } else if (Taisyo > 0)
                {
                    Waribiki = ((Taisyo * waribiki_ritu) + 50) / 100;
                } else
                {
                    Waribiki = 0;
                }
                break;
            case 2: //切り上り
                if (Taisyo < 0)
                {
                    Waribiki = ((Taisyo * waribiki_ritu) - 90) / 100;
                } else if (Taisyo > 0)
                {
                    Waribiki = ((Taisyo * waribiki_ritu) + 90) / 100;
                } else
                {
                    Waribiki = 0;
                }

                break;
            default:    //一
                Waribiki = ((Taisyo * waribiki_ritu) + 0) / 100;
                break;
        }
        return Waribiki;
    }

    public static Long RyorituCalc(Long Waribiki)
    {
        long Work;
        long Work1;
        long Work2;

        // 端数規則による計算を行う。
        if (ryouritu == 1)
        {
            // １０円未満の端数を５円単位に丸める。
            Work1 = Waribiki % 10;           // 端数を取得する。
            Work2 = Waribiki - Work1;        // 端数以外の数
            if (Work1 < 0)
            {
                Work1 = Work1 - 5;   // ５で五捨五入を行う。
            }
            else
            {
                Work1 = Work1 + 5;   // ５で五捨五入を行う。
            }
            Work1 = (Work1 / 10) * 5;
            Work = Work2 + Work1;    // 端数以外の数＋再計算した端数
        }
        else
        {
            if (ryouritu == 2)
            {
                // １０円単位に四捨五入する。
                if (Waribiki < 0)
                {
                    Work = Waribiki - 5;
                }
                else
                {
                    Work = Waribiki + 5;
                }
                Work = (Work / 10) * 10;
            }
            else
            {
                Work = Waribiki;
            }
        }
        return Work;
    }
}
