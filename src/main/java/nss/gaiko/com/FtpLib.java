/*
 * Four methods each transfer, delete or list files on an FTP server through Apache Commons Net,
 * opening a fresh FTPClient per call so no connection or state is shared between calls. Every
 * method follows the same order: connect, choose active or passive data mode, check the server's
 * greeting reply, log in, perform one operation, then disconnect in a finally block. Failures
 * become plain Exceptions with a message, while IOExceptions propagate unchanged.
 */
package nss.gaiko.com;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpLib {
	
//ファイルをサーバのFTP経由でアップロード
    public void sendFile(String str_hostname,int port,String username,String password,int mode,String remote_filename,String local_filename)throws Exception {
        FTPClient ftpclient = new FTPClient();
            try {
        	ftpclient.connect(str_hostname,port); //接続
	        // Only a mode of 1 selects active mode; 0, 2 or any other value falls through to
	        // passive mode.
	        if (mode==1){ 
        	  ftpclient.enterLocalActiveMode();}    //アクティブモード
            else { ftpclient.enterLocalPassiveMode();}   //パッシブモード　(default)
        	// This reply code comes from the greeting received by connect; isPositiveCompletion
        	// accepts only 2xx codes, so 220 passes and 421 is rejected.
        	int reply = ftpclient.getReplyCode();     //接続結果の応答コード
        	if (!FTPReply.isPositiveCompletion(reply)) {        //応答コード（20X）チェック
	            Exception ee =new Exception("Can't Connect to :"+str_hostname);  //接続エラー時
        	    throw ee;
        	}
        	if(!ftpclient.login(username, password)){    //認証
	            Exception ee =new Exception("Invalid user/password"); //認証エラー時
        	    throw ee;
        	}
				// Binary type sends the bytes unchanged; the FTP default, ASCII, may rewrite line
				// endings.
				ftpclient.setFileType(FTP.BINARY_FILE_TYPE);   //ファイルタイプ設定
        	// A missing local file raises FileNotFoundException, an IOException, which the outer
        	// catch rethrows after the disconnect attempt.
        	FileInputStream is=new FileInputStream(local_filename);  //アップロードするファイルを開く
        	try {
    	    	// storeFile returns false rather than throwing when the server refuses the upload,
    	    	// so the false result is turned into an Exception here.
    	    	if(!ftpclient.storeFile(remote_filename,is)){     //ファイルのアップロード
    	    		throw new Exception("Can't store file :"+remote_filename);
    	    	}
        	} finally {
        		// The stream is closed here, before the outer finally disconnects, even if the
        		// upload fails.
        		is.close();
        	}
        	} catch (IOException e) {
        		throw e;
        	} finally {
    	    try {
        		// Errors from disconnect are ignored so they do not replace an exception already
        		// being thrown.
        		ftpclient.disconnect();          //接続断
	        } catch (IOException e) {
    	    }
        }
    }

//ファイルをサーバのFTP経由でダウンロード
    public void retrieveFile(String str_hostname,int port,String username,String password,int mode,String remote_filename,String local_filename)throws Exception {
        // Mirrors sendFile, but data flows from the server into a local file.
        FTPClient ftpclient = new FTPClient();
            try {
        	ftpclient.connect(str_hostname,port); //接続
	        if (mode==1){ 
        	  ftpclient.enterLocalActiveMode();}    //アクティブモード
            else { ftpclient.enterLocalPassiveMode();}   //パッシブモード　(default)
        	int reply = ftpclient.getReplyCode();     //接続結果の応答コード
        	if (!FTPReply.isPositiveCompletion(reply)) {        //応答コード（20X）チェック
	            Exception ee =new Exception("Can't Connect to :"+str_hostname);  //接続エラー時
        	    throw ee;
        	}
        	if(!ftpclient.login(username, password)){    //認証
	            Exception ee =new Exception("Invalid user/password"); //認証エラー時
        	    throw ee;
        	}
		ftpclient.setFileType(FTP.BINARY_FILE_TYPE);   //ファイルタイプ設定
        	// Opening the stream creates or truncates the local file before any transfer, so a
        	// failed retrieval can leave it empty or partial.
        	FileOutputStream os=new FileOutputStream(local_filename);  //ダウンロードファイルのパス/ファイル名取得
        	try {
        		if(!ftpclient.retrieveFile(remote_filename,os)){  //ファイルのﾀﾞｳﾝﾛｰﾄﾞ
        			throw new Exception("Can't retrieve file :"+remote_filename);
        		}
        	} finally {
        		os.close();
        	}
        	} catch (IOException e) {
        		throw e;
        	} finally {
    	    try {
        		ftpclient.disconnect();          //接続断
	        } catch (IOException e) {
    	    }
        }
    }

//指定ファイル名を削除する
	public void deleteFile(String str_hostname,int port,String username,String password,int mode,String remote_filename)throws Exception{
       	// No file type is set here because deletion opens no data connection.
       	FTPClient ftpclient = new FTPClient();
        try {
        	ftpclient.connect(str_hostname,port); //接続
		if (mode==1){ 
        	  ftpclient.enterLocalActiveMode();}    //アクティブモード
		else { ftpclient.enterLocalPassiveMode();}   //パッシブモード　(default)
      	int reply = ftpclient.getReplyCode();     //接続結果の応答コード
        	if (!FTPReply.isPositiveCompletion(reply)) {        //応答コード（20X）チェック
        		Exception ee =new Exception("Can't Connect to :"+str_hostname);  //接続エラー時
        		throw ee;
        	}
        	if(!ftpclient.login(username, password)){    //認証
	            Exception ee =new Exception("Invalid user/password"); //認証エラー時
	            throw ee;
        	}
        	// A false result, such as from a missing remote file, becomes an Exception naming that
        	// file.
        	if(!ftpclient.deleteFile(remote_filename)){	//ファイルの削除
        		throw new Exception("Can't delete file :"+remote_filename);
        	}
        } catch (IOException e) {
        	throw e;
        } finally {
    	    try {
    	    	ftpclient.disconnect();          //接続断
    	    } catch (IOException e) {
    	    }
        }
	}

//指定FTPサーバーの一括ファイル名を取得する。
	public String[] listFile(String str_hostname,int port,String username,String password,int mode)throws Exception {
        // Names come from the login directory of the server, since no working directory is changed
        // first.
        FTPClient ftpclient = new FTPClient();
        String [] flist;
        try {
        	ftpclient.connect(str_hostname,port); //接続
	        if (mode==1){ 
        	  ftpclient.enterLocalActiveMode();}    //アクティブモード
            else { ftpclient.enterLocalPassiveMode();}   //パッシブモード　(default)
        	int reply = ftpclient.getReplyCode();     //接続結果の応答コード
        	if (!FTPReply.isPositiveCompletion(reply)) {        //応答コード（20X）チェック
    	       Exception ee = new Exception("Can't Connect to :"+str_hostname);  //接続エラー時
        	   throw ee;
        	}
    	    if(!ftpclient.login(username, password)){    //認証
	          Exception ee =new Exception("Invalid user/password"); //認証エラー時
        	  throw ee;
        	}
            // listNames returns null when the server cannot supply a listing, and that null is
            // passed on to the caller.
            flist = ftpclient.listNames();          //サーバー内ファイル名一括取得
        } catch (IOException e) {
        	throw e;
        } finally {
    	    try {
        		ftpclient.disconnect();          //接続断
        	} catch (IOException e) {
	        }
        }
		// flist is assigned only on the success path; every failure throws before reaching this
		// return.
		return flist; 
    }
}
