package nss.gaiko.com;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class EscP {
    public int txBufSize = 2000;
    public byte[] txBuf = new byte[txBufSize];
    public int txLength = 0;
    public String Path;


//********** ESC/P command *****************************
public void EscpMode(FileOutputStream Bo ){
    byte[] escpCmdMode = { '\u001b', 'i', 'a', 0x00 };

try{
	
	for(int i=0;i<escpCmdMode.length;i++){
			Bo.write(escpCmdMode[i]);  }

    }catch(Exception e){} 
}

public void EscpInitial(FileOutputStream Bo ){
    byte[] escpInit = { '\u001b', '@'};
try{

	for(int i=0;i<escpInit.length;i++){
			Bo.write(escpInit[i]); }
	
    }catch(Exception e){}        
}

public void EscpInitial2(FileOutputStream Bo ){
    byte[] escpInit2 = { '\u001b', 'R', 8};
try{

	for(int i=0;i<escpInit2.length;i++){
			Bo.write(escpInit2[i]);
    }	
	
    }catch(Exception e){}        
}

public void EscpMojiTbl(FileOutputStream Bo ){
    byte[] escpInit = { '\u001b', 't', '\u0001'};
		int i=0;
try{

	for(i=0;i<escpInit.length;i++){
			Bo.write(escpInit[i]);  }
	
    }catch(Exception e){      }        
}

public void EscpAnkPitch(FileOutputStream Bo,int ank){
    byte[] escp = { '\u001b', '\u0020'};
		int i=0;
try{	
	for(i=0;i<escp.length;i++){
			Bo.write(escp[i]);   }
			
		Bo.write((byte)ank);

    }catch(Exception e){			}  
}

public void EscpKanjiPitch(FileOutputStream Bo,int kanji1,int kanji2){
    byte[] escp = { '\u001c', '\u0053'};
		int i=0;
try{	
	for(i=0;i<escp.length;i++){
			Bo.write(escp[i]);   }			
			
    Bo.write((byte)kanji1);
	Bo.write((byte)kanji2);	
    }catch(Exception e){}  
}

public void EscpPrintStatus(FileOutputStream Bo){
    byte[] escpPrintSts = { '\u001b', 'i', 'S'};
try{
    
		for(int i=0;i<escpPrintSts.length;i++){
			Bo.write(escpPrintSts[i]);
			}
    
	
    }catch(Exception e){ }        
}

public void EscpKanjiMode(FileOutputStream Bo){
    byte[] escpKanji = { '\u001c', 'C','\u0001'};
try{

    	 for(int i=0;i<escpKanji.length;i++){   Bo.write(escpKanji[i]);    }
    
    }catch(Exception e){}        
}
public void EscpKanjiOff(FileOutputStream Bo){
    byte[] escpKanjiOff = { '\u001c', 'C', 0x00};
try{

    for(int i=0;i<escpKanjiOff.length;i++){			  Bo.write(escpKanjiOff[i]);  }
    
    }catch(Exception e){}   
}

public void EscpLogoSet(FileOutputStream Bo,int logo){
    byte[] escpLogo = { '\u001b', 'i', 'F', 'P'};
	int i=0;		
try{
	for(i=0;i<escpLogo.length;i++){
			Bo.write(escpLogo[i]);   }

	if(logo>=8){
		Bo.write(0);
	}else{
		Bo.write((byte)logo);
	}
    }catch(Exception e){}      
	
}

public void EscpSizeSet16(FileOutputStream Bo ){
    byte[] escpSize16 = { '\u001c', 'Y', 0x00,0x00,0x10,0x00,0x00,0x00};
try{

    for(int i=0;i<escpSize16.length;i++){  Bo.write(escpSize16[i]); }
    
    }catch(Exception e){}
}

public void EscpSizeSet24(FileOutputStream Bo ){
    byte[] escpSize24 = { '\u001c', 'Y', 0x00,0x00,0x18,0x00,0x00,0x00};
try{

    for(int i=0;i<escpSize24.length;i++){  Bo.write(escpSize24[i]); }
    
  
    }catch(Exception e){}
}
public void EscpSizeSet32(FileOutputStream Bo ){
    byte[] escpSize32 = { '\u001c', 'Y', 0x00,0x00,0x20,0x00,0x00,0x00};
try{

    for(int i=0;i<escpSize32.length;i++){  Bo.write(escpSize32[i]); }
    }catch(Exception e){}
}

public void EscpHoriPos(FileOutputStream Bo){
    byte[] escpHori = { '\u001b', 'D'};
try{

    for(int i=0;i<escpHori.length;i++){ Bo.write(escpHori[i]); }
    	
    }catch(Exception e){}
}

public void Escp4TimesSet(FileOutputStream Bo,int onoff){
    byte[] escp4Times = { '\u001c', 'W'};
		int i=0;
try{

    if(onoff==0){
		for(i=0;i<escp4Times.length;i++){
			Bo.write(escp4Times[i]);
			}
		Bo.write(0);

    }else if(onoff==1){
		for(i=0;i<escp4Times.length;i++){
				Bo.write(escp4Times[i]);
			}
		Bo.write(1);
    }       
}catch(Exception e){}
}

public void Esce(FileOutputStream Bo,int onoff){
    byte[] esce = { '\u001b'};
		int i=0;
try{

    if(onoff==0){
		for(i=0;i<esce.length;i++){
			Bo.write(esce[i]);  }
		Bo.write('E');

    }else if(onoff==1){
		for(i=0;i<esce.length;i++){
				Bo.write(esce[i]);
			}
		Bo.write('F');
    }   
}catch(Exception e){}
}

public void EscpKaUnderSet(FileOutputStream Bo,int onoff){
    byte[] escpKaUnder = { '\u001c', '-'};
		int i=0;
try{

    if(onoff==0){
		for(i=0;i<escpKaUnder.length;i++){
			Bo.write(escpKaUnder[i]);
			}
		Bo.write(0);

    }else if(onoff==1){
		for(i=0;i<escpKaUnder.length;i++){
				Bo.write(escpKaUnder[i]);
			}
		Bo.write(1);
    }       
}catch(Exception e){}
}

public void EscpStyleSet(FileOutputStream Bo,int scpStyle){
    byte[] escpStyle = { '\u001b', 'q'};
	int i=0;   
try{

    if(scpStyle==0){
		for(i=0;i<escpStyle.length;i++){
			Bo.write(escpStyle[i]);
			}
		Bo.write(0);

    }else if(scpStyle==1){
		for(i=0;i<escpStyle.length;i++){
				Bo.write(escpStyle[i]);
			}
		Bo.write(1);
    }       
}catch(Exception e){}
}



public void EscpAlign(FileOutputStream Bo,int align){
try{

	Bo.write('\u001b');
    Bo.write('a');

    if(align>=3){
		Bo.write(0);
    }else{
		Bo.write((byte)align);
	
    }
     
}catch(Exception e){}
}

public void EscpPs(FileOutputStream Bo,int Ps){
try{

   
		Bo.write('\u001b');
        Bo.write('p');
					

    if(Ps>=2){       
		Bo.write(0);  
	}else{
		Bo.write((byte)Ps); 
	
    }
	
	}catch(Exception e){}
}



public void EscpFont(FileOutputStream Bo,int font){
if(font==0){
try{
    Bo.write(0x1b);
    Bo.write('!');
    Bo.write(0x00);

    }catch(Exception e){}
}else if(font==1){
	try{
		Bo.write('\u001b');
        Bo.write('!');
		Bo.write(0x01);
	}catch(Exception e){}

}

}

public void EscpWide(FileOutputStream Bo,int wide){
if(wide==0){
try{
    Bo.write('\u001b');
    Bo.write('!');
	
    Bo.write(0x00);

    }catch(Exception e){}
}else if(wide==1){
	try{
		Bo.write('\u001b');
        Bo.write('!');
		Bo.write('0'); //0x30
}catch(Exception e){}

}

}

public void EscpKanjiHalf(FileOutputStream Bo,int k_half){
if(k_half==0){
try{
    Bo.write(0x1c);
    Bo.write('\u0012');
   
    }catch(Exception e){}
}else if(k_half==1){
	try{
		Bo.write('\u001c');
        Bo.write('\u000f');
}catch(Exception e){}

}

}

public void EscpKanjiItalic(FileOutputStream Bo){
    byte[] escpKanjiIta = { '\u001c', '!','@'};
try{

	for(int i=0;i<escpKanjiIta.length;i++){   Bo.write(escpKanjiIta[i]); }
    
    }catch(Exception e){}        
}

//double_highとwide_twiceのON
public void EscpKanjiHighWide2(FileOutputStream Bo){
    byte[] escpKanjiH2 = { '\u001c', '!',0x0c};
try{

    for(int i=0;i<escpKanjiH2.length;i++){   Bo.write(escpKanjiH2[i]);    }
    
    }catch(Exception e){}        
}

//double_highのみON
public void EscpKanjiHigh2(FileOutputStream Bo){
    byte[] escpKanjiH2 = { '\u001c', '!',0x08};
try{

	for(int i=0;i<escpKanjiH2.length;i++){   Bo.write(escpKanjiH2[i]); }
    
    }catch(Exception e){	}        
}

//wide_twiceのみON
public void EscpKanjiWide2(FileOutputStream Bo){
    byte[] escpKanjiW2 = { '\u001c', '!',0x04};
try{

	for(int i=0;i<escpKanjiW2.length;i++){   Bo.write(escpKanjiW2[i]); }
    
    }catch(Exception e){}        
}

public void EscpKanjiDecOff(FileOutputStream Bo){
    byte[] escpKanjiDec = { '\u001c', '!',0x00};
try{

	for(int i=0;i<escpKanjiDec.length;i++){   Bo.write(escpKanjiDec[i]); }
    
    }catch(Exception e){}              
}

public void EscpKaigyo(FileOutputStream Bo){
    byte[] escpKaigyo = { '\n'};
try{
    Bo.write(escpKaigyo[0]);	
    
    }catch(Exception e){}        
}
public void EscpPrint(FileOutputStream Bo){
    byte[] escpPrint = { '\f' };
try{
    Bo.write(escpPrint[0]);
    
    }catch(Exception e){}              
}


// 文字列をMS932に変換して出力する（変換失敗時は初期バッファの内容を出力）
public void UTF8ToSJIS(FileOutputStream Bo,String CStr){
    int b=0;
    byte[] StrByte = new byte[100];

    if(CStr!=null){
	try{
	ByteArrayOutputStream bo = new ByteArrayOutputStream();
		bo.write(CStr.getBytes("MS932"));
    	StrByte=bo.toByteArray();
    	bo.close();
	}catch(Exception e){}
    
    	int len = StrByte.length;
    	for(b=0;b<len;b++){
		try{
			Bo.write(StrByte[b]);
		}catch(Exception e){}
	} 
	}

}



}
