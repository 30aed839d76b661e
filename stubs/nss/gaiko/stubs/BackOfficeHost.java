// A stand-in for the shop's back-office host (the real one can't be had): what the app reaches at the
// kankyo setting "domain". FTP on port 21 through Apache FtpServer (one user, home folder = this stand-in's
// folder, write permission) and HTTP on port 80 through the JDK's com.sun.net.httpserver, both on localhost.
// POST /nss_gaiko/http/{client,azuhead,azutemp,return}_post.php append the posted form rows to <name>.txt in
// the folder and answer what was stored; GET /nss_gaiko/csv/make_csv.php?shop_id=N moves the uploaded
// data.zip aside into taken/ and says what it took. A master.zip put in the folder is served for データ受信.
package nss.gaiko.stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackOfficeHost {
	private static final String[] POSTS = {"client", "azuhead", "azutemp", "return"};
	private final File folder;
	private final String user;
	private final String password;
	private FtpServer ftp;
	private HttpServer http;

	public BackOfficeHost(File folder, String user, String password) {
		this.folder = folder;
		this.user = user;
		this.password = password;
	}

	// FTP 21 と HTTP 80 を localhost で開始（他の実行が使用中の間は最大2分待つ）
	public BackOfficeHost start() throws Exception {
		folder.mkdirs();
		for (int i = 0; ; i++) {
			try {
				startFtp();
				startHttp();
				return this;
			} catch (Exception e) {
				stop();
				Throwable t = e;
				while (t != null && !(t instanceof BindException)) t = t.getCause();
				if (t == null || i >= 240) throw e;
				Thread.sleep(500);
			}
		}
	}

	private void startFtp() throws FtpException {
		FtpServerFactory server = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		server.addListener("default", listener.createListener());
		BaseUser u = new BaseUser();
		u.setName(user);
		u.setPassword(password);
		u.setHomeDirectory(folder.getAbsolutePath());
		List<Authority> authorities = new ArrayList<Authority>();
		authorities.add(new WritePermission());
		u.setAuthorities(authorities);
		server.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		server.getUserManager().save(u);
		ftp = server.createServer();
		ftp.start();
	}

	private void startHttp() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		for (final String name : POSTS) {
			http.createContext("/nss_gaiko/http/" + name + "_post.php", ex -> answer(ex, 200, post(name, ex)));
		}
		http.createContext("/nss_gaiko/csv/make_csv.php", this::makeCsv);
		http.start();
	}

	public void stop() {
		if (http != null) http.stop(0);
		if (ftp != null) ftp.stop();
		http = null;
		ftp = null;
	}

	// 送られた1行を <name>.txt に追記し、登録内容を返す
	private synchronized String post(String name, HttpExchange ex) throws IOException {
		String row = URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII)
				.replace("&", "\t"), StandardCharsets.UTF_8);
		Files.write(new File(folder, name + ".txt").toPath(), (row + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		String[] fields = row.split("\t");
		return name + " " + rows(name).size() + "件目を登録しました (" + (fields.length > 1 ? fields[1] : row) + ")";
	}

	// 受信済みの data.zip を taken/ へ移す
	private synchronized void makeCsv(HttpExchange ex) throws IOException {
		String shop = String.valueOf(ex.getRequestURI().getQuery()).replace("shop_id=", "");
		File zip = new File(folder, "data.zip");
		if (!zip.exists()) {
			answer(ex, 404, "shop_id=" + shop + ": data.zip がありません");
			return;
		}
		File taken = new File(folder, "taken/data_" + shop + "_" + System.currentTimeMillis() + ".zip");
		taken.getParentFile().mkdirs();
		long size = zip.length();
		Files.move(zip.toPath(), taken.toPath());
		answer(ex, 200, "shop_id=" + shop + ": data.zip (" + size + " bytes) を受け取りました -> " + taken.getName());
	}

	private static void answer(HttpExchange ex, int code, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	// 保存された行（項目=値 をタブ区切り）
	public synchronized List<String> rows(String name) throws IOException {
		File file = new File(folder, name + ".txt");
		return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
	}

	// 起動: BackOfficeHost <folder> <user> <password>
	public static void main(String[] args) throws Exception {
		BackOfficeHost host = new BackOfficeHost(new File(args[0]), args[1], args[2]).start();
		System.out.println("back-office stand-in: ftp://localhost:21 and http://localhost:80, folder " + host.folder.getAbsolutePath());
		Runtime.getRuntime().addShutdownHook(new Thread(host::stop));
		Thread.currentThread().join();
	}
}
