/*
 * Static file helpers for an Android app: creating, deleting and sizing files and directories,
 * copying assets to storage, writing JPEG thumbnails beside source files, removing images and
 * videos from MediaStore, and appending or listing text logs. Recursive deletion runs through
 * deleteDir and deleteDirectory, which hand single files to deleteFile. CreatePicThumb and
 * CreateRecThumb both feed SaveBitmap, which writes to the source path plus ePicSuffix. The log
 * methods choose a base directory by SDK level (lgPro.getLCPath below API 29, otherwise an
 * app-specific external directory), then either append one line per call or list .txt files newest
 * first with sizes from getPrintSize. All four log methods are static synchronized and so share
 * the class lock, which keeps appends and listings from interleaving.
 */
package com.cybeRel;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.lgProLib.lgPro;
import com.zenvevan.xiaoming.ActBasic;
import com.zenvevan.xiaoming.Loglist;
import com.briletra.GpsDataBean;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LgFile
{

	private static final String TAG = "LgFile";

	private static String matches = "/[A-Za-z]:/[^:?\"><*]*";

	/**
	 * Used in finally blocks: null is skipped and an IOException on close is only logged, so
	 * cleanup cannot replace the method's own result or exception.
	 */
	static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.d(TAG, e.toString());
			}
		}
	}

	/**
	 * 删除文件或目录
	 * */
	public static boolean deleteDir(String path){
		// Null, one-character paths and the root "/" return false before any recursive delete can
		// start on them.
		if(path==null || path.length()<2 || path.equals("/")){return false;}
		File f = new File(path);
		if(!f.exists()){return false;}
		if(f.isFile()){return deleteFile(path);}
		return deleteDirectory(path);
	}


	/**
	 * 删除目录
	 * */
	public static boolean deleteDirectory(String dir){
		// A trailing separator is added so that every recursive call sees the same directory form;
		// File normalises it away, so the lookups are unaffected.
		if(!dir.endsWith(File.separator)){dir=dir+File.separator;}
		File dirFile = new File(dir);
		if(!dirFile.exists() || !dirFile.isDirectory()){return false;}
		boolean bDel=true;
		File[] files=dirFile.listFiles();
		// Depth-first walk: files are deleted directly and subdirectories recurse. The first
		// failure stops the walk and the method returns false, with part of the tree already
		// removed.
		for(int i=0;i<files.length;i++)
		{
			if(files[i].isFile()){
				bDel=deleteFile(files[i].getAbsolutePath());
				Log.i("删除目录",files[i].getAbsolutePath() + " 成功");
				if(!bDel){break;}
			}else{
				bDel=deleteDirectory(files[i].getAbsolutePath());
				if(!bDel){break;}
			}
		}
		if(!bDel){return false;}
		// A directory can only be removed once it is empty, so this step must come after every
		// child has been deleted.
		return dirFile.delete() ? true:false;
	}

	/**
	 * 根据路径创建文件
	 *
	 * @param destFileName
	 *            目标文件名
	 * @return 生成指定的文件
	 */
	public static boolean createFile(String destFileName)
	{
		File file = new File(destFileName);
		// An existing file returns false, so true means this call created the file.
		if (file.exists())
		{
			Log.i("createFile", "目标文件已存在" + destFileName);
			return false;
		}
		// A path ending in the separator names a directory and is rejected.
		if (destFileName.endsWith(File.separator))
		{
			Log.i("createFile", "目标文件不能为目录！");
			return false;
		}
		// Missing parent directories are created first, because createNewFile does not create
		// them.
		if (!file.getParentFile().exists())
		{
			Log.i("createFile", "目标文件所在目录不存在，准备创建它！");
			if (!file.getParentFile().mkdirs())
			{
				Log.i("createFile", "创建目标文件所在的目录失败！");
				return false;
			}
		}

		try
		{
			// createNewFile returns false if the file appeared between the exists check and this
			// call.
			if (file.createNewFile())
			{
				Log.i("createFile", "创建文件成功:" + destFileName);
				return true;
			}
			else
			{
				Log.i("createFile", "创建文件失败！");
				return false;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Log.i("createFile", "创建文件失败！" + e.getMessage());
		}
		return false;
	}

	/**
	 * 根据路径创建目录
	 *
	 * @param strPath
	 *            目录
	 * @return 生成指定的目录
	 */
	public static boolean createDir(String strPath)
	{
		if (!strPath.endsWith(File.separator))
		{
			strPath = strPath + File.separator;
		}
		File dir = new File(strPath);
		// Returns false when the path already exists as either a directory or a file, so false
		// does not by itself mean mkdirs failed.
		if (dir.exists())
		{
			return false;
		}
		boolean flg = dir.mkdirs();
		Log.i(TAG, "createDir: " + (flg ? "成功" : "失败") + " " + strPath);
		return flg;
	}

	/**
	 * 创建临时文件
	 * @param prefix	文件名前缀
	 * @param suffix	文件名后缀
	 * @param dirName	临时文件所在目录，为null时使用系统默认临时目录
	 * @return 临时文件路径，失败返回null
	 */
	public static String createTempFile(String prefix, String suffix, String dirName)
	{
		// With no directory given, the JVM default temporary directory is used.
		if (dirName == null)
		{
			try
			{
				return File.createTempFile(prefix, suffix).getCanonicalPath();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				Log.i("createTempFile", "创建临时文件失败：" + e.getMessage());
				return null;
			}
		}
		File dir = new File(dirName);
		// createDir is only reached when the directory is missing, because it returns false for an
		// existing one.
		if (!dir.exists() && !createDir(dirName))
		{
			Log.i("createTempFile", "创建临时文件失败，不能创建临时文件所在的目录！");
			return null;
		}
		try
		{
			// The canonical path resolves relative parts and links. A prefix shorter than three
			// characters makes createTempFile throw IllegalArgumentException, which is not an
			// IOException and so passes through to the caller.
			return File.createTempFile(prefix, suffix, dir).getCanonicalPath();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Log.i("createTempFile", "创建临时文件失败!" + e.getMessage());
			return null;
		}
	}

	/**
	 * 判断文件是否存在
	 */
	public static boolean IsExists(String filePath)
	{
		if (filePath == null || filePath.equals(""))
		{
			return false;
		}
		try
		{
			if (new File(filePath).exists())
			{
				return true;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "IsExists() : " + e);
		}
		return false;
	}

	/**
	 * 将一个资源文件复制到另一个文件中
	 * @param resFileName		assets文件里面的路径名
	 * @param destFileName		目标文件名字与路径
	 * @return int 错误代码   -1前置参数错误 -2文件拷贝失败(路径错误) 0文件拷贝成功或文件本身已经存在
	 * */
	public static int copyAssetsFile(Context context,String resFileName,String destFileName) {
		// Return codes are -1 for bad arguments, -2 for any failure and 0 for success. An existing
		// destination also counts as success and is not overwritten, so a changed asset is not
		// recopied while the old copy remains.
		if(context==null || TextUtils.isEmpty(resFileName) || TextUtils.isEmpty(destFileName)){return -1;}

		File file = new File(destFileName);
		if (file.isDirectory()){
			Log.e(TAG,"文件拷贝失败(非文件地址): " + destFileName);
			return -2;
		}
		if (file.exists()){
			Log.w(TAG,"文件已经存在,可以直接加载: assets/"+resFileName+" -> ["+file.isFile()+"]"+destFileName);
			return 0;
		}

		InputStream in = null;
		FileOutputStream out = null;
		try
		{
			long t_start = System.currentTimeMillis();
			in = context.getAssets().open(resFileName);
			out = new FileOutputStream(file);
			// Copies in 1 KB chunks until read reports end of the asset with -1.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
			out.flush();
			// The streams are closed here on success and again by closeQuietly in finally; that
			// second pass is what releases them when an exception stops the copy midway.
			in.close();
			out.close();
			Log.i(TAG,"文件拷贝成功: "+(System.currentTimeMillis()-t_start)+"ms" + "   assets/"+resFileName+" -> "+destFileName);
			return 0;
		}
		catch (Exception e)
		{
			// Any exception, including an asset name that does not exist, maps to -2.
			e.printStackTrace();
			Log.e(TAG,"文件拷贝失败(估计文件名错误): " + destFileName);
			return -2;
		}
		finally
		{
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * 获取文件的大小方法
	 * @param f
	 * @return
	 * @throws Exception
	 */
	private static long getFileSize(File f) throws Exception
	{
		long size = 0;
		// A missing file is logged and yields 0.
		if (f.exists())
		{
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			size = fis.available();
			fis.close();
		}
		else
		{
			Log.e(TAG,"获取文件大小不存在!");
		}
		return size;
	}

	/**
	 * 调用方法获取文件大小
	 * @param filePath
	 * @return
	 */
	public static long fileSize(String filePath)
	{
		long size = 0;
		// Returns 0 for a missing path, a directory or any exception (a null path makes new File
		// throw NullPointerException), so 0 cannot tell an empty file from an absent one.
		try
		{
			File file = new File(filePath);
			if (file.exists() && file.isFile())
			{
				size = file.length();
			}
		}
		catch (Exception e)
		{
		}
		return size;
	}

	/**
	 * 删除单个文件
	 */
	public static boolean deleteFile(String filePath)
	{
		if (TextUtils.isEmpty(filePath))
		{
			return false;
		}
		try
		{
			File file = new File(filePath);
			// Only regular files are deleted; a directory returns false, and deleteDir handles
			// those.
			if (file.isFile() && file.exists())
			{
				return file.delete();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * 删除单个文件
	 */
	public static boolean deleteFileUp(Context context, String filePath)
	{
		if (TextUtils.isEmpty(filePath))
		{
			return false;
		}
		// The extension check is case-sensitive: "IMG.JPG" skips the MediaStore step and reaches
		// only the plain delete below.
		if(filePath.endsWith(".jpg") || filePath.endsWith(".png") || filePath.endsWith(".gif") || filePath.endsWith(".jpeg")){
			updateImageDatabase(context, filePath);
		}else if(filePath.endsWith(".mov") || filePath.endsWith(".avi") || filePath.endsWith(".mp4")){
			updateVideoDatabase(context, filePath);
		}
		try
		{
			File file = new File(filePath);
			if (file.isFile() && file.exists())
			{
				return file.delete();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return false;
	}

	//把视频从mediastore中删除
	private static boolean updateVideoDatabase(Context ctx, String filePath){
		if (ctx == null || TextUtils.isEmpty(filePath)){
			return false;
		}
		// The internal video table is tried first, then the external one. A path indexed in
		// neither is deleted straight from disk.
		Uri uri = getVideoContentUri(ctx, filePath, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
		if(uri == null){
			uri = getVideoContentUri(ctx, filePath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		}

		boolean delSuc = false;
		if(uri != null){
			int num = ctx.getContentResolver().delete(uri,null,null);
			// Success means exactly one MediaStore row was removed.
			delSuc = (num == 1) ? true : false;
		}else{
			File file = new File(filePath);
			delSuc = file.delete();
		}
		return delSuc;
	}

	/**
	 * Looks up the row whose DATA column equals the file's absolute path in the given table. It
	 * returns that table's URI with the row id appended, or null when an argument is missing, the
	 * file does not exist or no row matches. It is called with both the internal and the external
	 * URI.
	 */
	public static Uri getVideoContentUri(Context ctx, String filePath, Uri externalUri){
		if (ctx==null || filePath==null || filePath.equals("") || externalUri==null) {
			return null;
		}
		Uri uri = null;
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		String fileName = file.getAbsolutePath();
		String[] projection = {MediaStore.Video.Media._ID};
		Cursor cursor = ctx.getContentResolver().query(externalUri,projection,MediaStore.Video.Media.DATA+"=?",new String[]{fileName},null);
		if (null != cursor && cursor.moveToFirst()) {
			// Only the first matching row is used, and the cursor is closed on both branches.
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
			cursor.close();
			Uri baseUri = externalUri;
			uri = Uri.withAppendedPath(baseUri, "" + id);
		} else if (cursor != null) {
			cursor.close();
		}
		return uri;
	}

	//把图片从mediastore中删除
	private static boolean updateImageDatabase(Context ctx, String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}

		boolean delSuc = false;
		// Only the external image table is searched, by exact DATA path.
		ContentResolver resolver = ctx.getContentResolver();
		Uri cursorUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor c = android.provider.MediaStore.Images.Media.query(resolver, cursorUri, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=?",
				new String[]{filePath}, null);
		if (c != null && c.moveToFirst()) {
			// Column 0 is _ID, the only column in the projection.
			long id = c.getLong(0);
			Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			int num = ctx.getContentResolver().delete(deleteUri, null, null);
			delSuc = (num == 1) ? true : false;
		}else {
			File file = new File(filePath);
			delSuc = file.delete();
		}
		if (c != null) {
			c.close();
		}
		return delSuc;
	}

	//拼装路径
	public static String SplicingPath(String base,String slave){

		// Joins with one slash whether or not base ends in one: ("/a", "b") and ("/a/", "b") both
		// give "/a/b".
		if(base==null||base.length()<1){return null;}

		String val="";
		String sl1=base.substring(base.length()-1,base.length());
		val=base+"/"+slave;
		if(sl1.equals("/")){
			val=base+slave;
		}
		return val;
	}

	/**
	 * 判断文件类型
	 * @return Fty类型
	 * @param   filePath    文件路径
	 */
	public static Fty fileType(String filePath)
	{
		// A null or empty path gives Nul. Otherwise the groups are tested in order PIC, REC, TMP,
		// and the first group that cybeRel.checkFType accepts wins; anything else stays Nul.
		Fty Fty = LgFile.Fty.Nul;
		if (filePath == null || filePath.equals(""))
		{
			return Fty;
		}
		else if (cybeRel.checkFType(filePath, "jpg", "jpeg", "png"))
		{
			Fty = LgFile.Fty.PIC;
		}
		else if (cybeRel.checkFType(filePath, "mov", "avi", "mp4", "st"))
		{
			Fty = LgFile.Fty.REC;
		}
		else if (cybeRel.checkFType(filePath, "tmp"))
		{
			Fty = LgFile.Fty.TMP;
		}
		return Fty;
	}

	/**
	 * 图片转缩略图
	 * @return  boolean 成功or失败
	 * @param   filePath    文件路径
	 */

	public static boolean CreatePicThumb(String filePath)
	{
		//  准备材料
		if (filePath == null || filePath.equals(""))
		{
			return false;
		}
		// 生成bitmap
		Bitmap tmpBm = null;
		// decodeFile returns null for missing or undecodable files, which ends the method with
		// false.
		tmpBm = BitmapFactory.decodeFile(filePath);
		if (tmpBm == null)
		{
			return false;
		}
		//  生成缩略图
		int ssize = tmpBm.getHeight() / 320;
		if (ssize < 1)
		{
			ssize = 1;
		}
		tmpBm = Bitmap.createScaledBitmap(tmpBm, tmpBm.getWidth() / ssize, tmpBm.getHeight() / ssize, true);
		// The thumbnail sits beside the source under its full name plus ".pic", e.g. a.jpg becomes
		// a.jpg.pic, although the content is JPEG.
		String newFName = filePath + LgFile.ePicSuffix;

		//  保存缩略图
		return SaveBitmap(tmpBm, newFName);
	}

	public static boolean CreateRecThumb(String filePath)
	{
		//  准备材料
		if (filePath == null || filePath.equals(""))
		{
			return false;
		}
		//  保存缩略图
		String newFName = filePath + LgFile.ePicSuffix;
		// Kind 1 is MINI_KIND in the ThumbnailUtils API, a frame of up to 512x384. A null frame
		// from an unreadable video makes SaveBitmap return false.
		Bitmap videoFrame = ThumbnailUtils.createVideoThumbnail(filePath, 1);
		return SaveBitmap(videoFrame, newFName);
	}

	public static boolean SaveBitmap(Bitmap tmpBm, String filePath)
	{
		//  准备材料
		if (tmpBm == null || filePath == null)
		{
			return false;
		}
		//  保存缩略图
		FileOutputStream out = null;
		try
		{
			File t_file = new File(filePath);
			// Any existing file at the path is deleted before the new stream is opened, so the old
			// thumbnail is replaced rather than appended to.
			if (t_file.exists())
			{
				t_file.delete();
			}
			out = new FileOutputStream(t_file);
			// Always JPEG at quality 100, whatever the target name says; any alpha channel is
			// dropped.
			tmpBm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			closeQuietly(out);
		}
	}


	/**
	 * 此方法可以读取资产目录下的文件
	 */
	public static String loadFromAssetsFile(String fileName, Resources resources)
	{
		String result = null;
		if (TextUtils.isEmpty(fileName) || resources == null)
		{
			return result;
		}
		try
		{
			InputStream in = resources.getAssets().open(fileName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int i;
			// Bytes are collected in full before decoding, so UTF-8 characters are not split
			// across read boundaries.
			while ((i = in.read()) != -1)
			{
				bos.write(i);
			}
			byte[] buffer = bos.toByteArray();
			bos.close();
			in.close();
			result = new String(buffer, "utf-8");
			// CRLF line endings become LF. On any exception the method returns null.
			result = result.replaceAll("\\r\\n", "\n");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Appended to the full source file name by both thumbnail makers.
	 */
	public static final String ePicSuffix = ".pic";

	/**
	 * Result categories of fileType: none or unknown, image, recording and temporary file.
	 */
	public enum Fty
	{
		Nul, PIC, REC, TMP,    //无   图片  录制文件  临时文件
	}

	/**
	 * 将assets中的文件或目录拷贝到指定路径
	 * @param context
	 * @param oldPath    assets中的路径
	 * @param newPath	目标路径
	 */
	public static void copyFilesFassets(Context context ,String oldPath ,String newPath)
	{
		InputStream is = null;
		FileOutputStream fos = null;
		try
		{
			// AssetManager.list returns the names under a directory and an empty array for a file,
			// which is how the two cases are told apart here. An empty asset directory therefore
			// takes the file branch, and its open fails.
			String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
			if(fileNames.length > 0){//如果是目录
				File file = new File(newPath);
				file.mkdirs();
				for(String fileName:fileNames){
					// Each child recurses with "/" joins on both sides, so the target tree mirrors
					// the asset tree.
					copyFilesFassets(context,oldPath+"/"+fileName,newPath+"/"+fileName);
				}
			}else {//如果是文件
				is = context.getAssets().open(oldPath);
				fos = new FileOutputStream(new File(newPath));
				byte[] buffer = new byte[1024];
				int byteCount = 0;
				while((byteCount = is.read(buffer)) != -1){//循环从输入流读取 buffer字节
					fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
				}
				fos.flush();//刷新缓冲区
				is.close();
				fos.close();

				// After each file copy, the "isfirst" flag stored through cybeRel is cleared if it
				// is still set, so any single successful file copy leaves it false.
				boolean isFirst = cybeRel.getDataInLocal(context, "isfirst", true);
				if (isFirst)
				{
					cybeRel.saveDataInLocal(context, "isfirst", false);
				}
				Log.d(TAG, "COPY PATH="+newPath);
			}
		} catch (Exception e) {
			// Each recursive call catches its own exception, so one failed file is logged and its
			// siblings are still copied.
			Log.e(TAG, "文件拷贝失败(非文件地址): " + newPath);
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
		}
	}

	/**
	 * Read BitMap denity small
	 * @param context
	 * @param resId
	 * @return Bitmap
	 */
	public static Bitmap readBitMap(Context context, int resId)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. The purgeable and shareable
		// options are ignored from API 21 on.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * Each step divides with integer truncation, e.g. 1536 B gives "1KB". In the GB branch size is
	 * in whole MB: 1536 MB gives 1536*100/1024 = 150, printed "1.50GB". Hundredths under 10 get a
	 * leading zero, e.g. 1034 MB gives 100, printed "1.00GB".
	 */
	public static String getPrintSize(long size) {
		//如果字节数少于1024，则直接以B为单位，否则先除于1024
		if (size < 1024) {
			return String.valueOf(size) + "B";
		} else {
			size = size / 1024;
		}
		//如果原字节数除于1024之后，少于1024，则可以直接以KB作为单位
		//因为还没有到达要使用另一个单位的时候
		//接下去以此类推
		if (size < 1024) {
			return String.valueOf(size) + "KB";
		} else {
			size = size / 1024;
		}
		if (size < 1024) {
			//以MB为单位，把此数乘以100之后再取商和余
			size = size * 100;
			return String.valueOf((size / 100)) + "."
					+ String.valueOf((size % 100)) + "MB";
		} else {
			//否则如果要以GB为单位的，先除于1024再作同样的处理
			size = size * 100 / 1024;
			return String.valueOf((size / 100)) + "."
					+ (size % 100 < 10 ? "0" : "") + String.valueOf((size % 100)) + "GB";
		}
	}

	/*获取LOG列表 文本*/
	public synchronized static List<Loglist> getPointsLists(Context context) {
		// Below API 29 the directory comes from lgPro.getLCPath; otherwise it is the app's
		// external Notifications directory with a trailing slash. If that directory is
		// unavailable, mPath stays empty, which is not a directory, so the result is an empty
		// list.
		File externalStoragePublicDirectory = context.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS);
		String mPath = "";
		String filename = ActBasic.folderFormat.format(System.currentTimeMillis()) + ".txt";
		String lastTime = "";
		String size = "";

		if (Build.VERSION.SDK_INT < 29){
			mPath = lgPro.getLCPath(context);
		}else {
			if (externalStoragePublicDirectory != null) {
				mPath = externalStoragePublicDirectory.getAbsolutePath() + "/";
			}
		}
		List<Loglist> list = new ArrayList<>();
		Log.d(TAG, "日志路径==" + mPath);
		File file = new File(mPath);
		if (file.isDirectory()) {// 处理目录
			File files[] = file.listFiles();
			// 创建一个比较器
			final Comparator<File> ByLastUpdataTime = new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					long lg = rhs.lastModified() - lhs.lastModified();
					if (lg > 0) {
						return 1;
					} else if (lg == 0) {
						return 0;
					} else {
						return -1;
					}
				}
			};
			/** 使用上面的比较器通过回调函数进行数组排序 **/
			Arrays.sort(files, ByLastUpdataTime);
			for (int i = 0; i < files.length; i++) {
				File file1 = files[i];
				// Only regular files ending in .txt are listed; subdirectories are not descended
				// into.
				if (!file1.isDirectory()) {// 文件
					String name = file1.getAbsolutePath();
					if (name.endsWith(".txt")) {
						Log.d(TAG, "日志名称=" + name);
						File file2 = new File(name);
						FileInputStream inputStream = null;
						try {
							inputStream = new FileInputStream(file2);
							// Each entry holds the absolute path, the last-modified time as
							// Date.toString text and the size as getPrintSize text.
							size = getPrintSize(inputStream.getChannel().size());
							lastTime = new Date(file2.lastModified()) + "";
						} catch (FileNotFoundException e) {
							Log.d(TAG, e.toString());
						} catch (IOException e) {
							Log.d(TAG, e.toString());
						} finally {
							closeQuietly(inputStream);
						}
						list.add(new Loglist(name, lastTime,size));
					}
				}
			}
		}
		return list;
	}

	/*获取LOG列表 文本*/
	public synchronized static List<Loglist> getLogLists(Context context) {
		// Same listing as getPointsLists, but rooted in the app's Pictures directory on API 29 and
		// later; below 29 both methods read the same getLCPath directory.
		File externalStoragePublicDirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		String mPath = "";
		String filename = ActBasic.folderFormat.format(System.currentTimeMillis()) + ".txt";
		String lastTime = "";
		String size = "";

		if (Build.VERSION.SDK_INT < 29){
			mPath = lgPro.getLCPath(context);
		}else {
			if (externalStoragePublicDirectory != null) {
				mPath = externalStoragePublicDirectory.getAbsolutePath() + "/";
			}
		}
		List<Loglist> list = new ArrayList<>();
		Log.d(TAG, "日志路径==" + mPath);
		File file = new File(mPath);
		if (file.isDirectory()) {// 处理目录
			File files[] = file.listFiles();
			// 创建一个比较器
			final Comparator<File> ByLastUpdataTime = new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					long lg = rhs.lastModified() - lhs.lastModified();
					if (lg > 0) {
						return 1;
					} else if (lg == 0) {
						return 0;
					} else {
						return -1;
					}
				}
			};
			/** 使用上面的比较器通过回调函数进行数组排序 **/
			Arrays.sort(files, ByLastUpdataTime);
			for (int i = 0; i < files.length; i++) {
				File file1 = files[i];
				if (!file1.isDirectory()) {// 文件
					String name = file1.getAbsolutePath();
					if (name.endsWith(".txt")) {
						Log.d(TAG, "日志名称=" + name);
						File file2 = new File(name);
						FileInputStream inputStream = null;
						try {
							inputStream = new FileInputStream(file2);
							size = getPrintSize(inputStream.getChannel().size());
							lastTime = new Date(file2.lastModified()) + "";
						} catch (FileNotFoundException e) {
							Log.d(TAG, e.toString());
						} catch (IOException e) {
							Log.d(TAG, e.toString());
						} finally {
							closeQuietly(inputStream);
						}
						list.add(new Loglist(name, lastTime,size));
					}
				}
			}
		}
		return list;
	}
	/*追加文件：使用RandomAccessFile 获取GPS的日志*/
	public synchronized static void getFlyLog(Context context,GpsDataBean data,String fileName) {
		// Appends the bean's text plus a newline to fileName in the Notifications directory, or
		// under getLCPath below API 29, creating parent directories and the file when missing. It
		// pairs with getPointsLists, which lists that same directory.
		File externalStoragePublicDirectory = context.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS);
		String mPath = "";
		if (Build.VERSION.SDK_INT < 29){
			mPath = lgPro.getLCPath(context) + fileName;
		}else {
			if (externalStoragePublicDirectory != null) {
				mPath = externalStoragePublicDirectory.getAbsolutePath() + "/"+fileName;
			}
		}
		File file = new File(mPath);
		Log.d(TAG,"日志路径--"+mPath);

		try {
			// Creation errors are only printed. Opening in "rw" mode below also creates the file
			// when its directory exists.
			if (!file.exists()) {
				File dir = new File(file.getParent());
				dir.mkdirs();
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		RandomAccessFile mm = null;
		try {
			mm = new RandomAccessFile(file, "rw");
			// Seeking to the current length before writing makes each call an append. getBytes
			// uses the platform default charset, which is UTF-8 on Android.
			mm.seek(file.length());
			mm.write(data.getData().getBytes());
			mm.write("\n".getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mm != null) {
				try {
					mm.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*追加文件：使用RandomAccessFile*/
	public synchronized static void getLogBean(Context context,GpsDataBean data,String fileName) {
		// Same append as getFlyLog, but into the Pictures directory on API 29 and later, pairing
		// with getLogLists as getFlyLog pairs with getPointsLists.
		File externalStoragePublicDirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		String mPath = "";

		if (Build.VERSION.SDK_INT < 29){
			mPath = lgPro.getLCPath(context) + fileName;
		}else {
			if (externalStoragePublicDirectory != null) {
				mPath = externalStoragePublicDirectory.getAbsolutePath() + "/"+fileName;
			}
		}
		File file = new File(mPath);
		Log.d(TAG,"日志路径--"+mPath);

		try {
			if (!file.exists()) {
				File dir = new File(file.getParent());
				dir.mkdirs();
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		RandomAccessFile mm = null;
		try {
			mm = new RandomAccessFile(file, "rw");
			mm.seek(file.length());
			mm.write(data.getData().getBytes());
			mm.write("\n".getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mm != null) {
				try {
					mm.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
