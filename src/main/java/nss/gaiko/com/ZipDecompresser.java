package nss.gaiko.com;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/* Zipファイルの解凍（Zipと同じ場所の <ファイル名(拡張子なし)>/ に展開） */
public class ZipDecompresser {

	// コンストラクタ
	public ZipDecompresser(){
	}

	/* 解凍 */
	public void unzip(File zip) throws IOException {
		String name = zip.getName();
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		File outDir = new File(zip.getParentFile(), name);
		outDir.mkdirs();

		ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(outDir, entry.getName());
				String base = outDir.getCanonicalPath();
				String path = file.getCanonicalPath();
				if (!path.equals(base) && !path.startsWith(base + File.separator)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					File parent = file.getParentFile();
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}
					OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
					try {
						byte[] buf = new byte[1024];
						int len;
						while ((len = zis.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
					} finally {
						out.close();
					}
				}
				zis.closeEntry();
			}
		} finally {
			zis.close();
		}
	}
}
