package nss.gaiko.com;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/* フォルダのZip圧縮（フォルダと同じ場所に <フォルダ名>.zip を作成） */
public class ZipCompresser {

	private File dir;	// 圧縮するフォルダ

	// コンストラクタ
	public ZipCompresser(File dir){
		this.dir = dir;
	}

	/* 圧縮（エントリ名はフォルダからの相対パス） */
	public void archive() {
		File zip = new File(dir.getParentFile(), dir.getName() + ".zip");

		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)));
			addFiles(zos, dir, "");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/* フォルダ内のファイルを再帰的に追加 */
	private void addFiles(ZipOutputStream zos, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = prefix + file.getName();
			if (file.isDirectory()) {
				zos.putNextEntry(new ZipEntry(name + "/"));
				zos.closeEntry();
				addFiles(zos, file, name + "/");
			} else {
				zos.putNextEntry(new ZipEntry(name));
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
				try {
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) != -1) {
						zos.write(buf, 0, len);
					}
				} finally {
					in.close();
				}
				zos.closeEntry();
			}
		}
	}
}
