/*
 * Fetches one subtitle file in the background, caches it and parses it, then reports the outcome
 * on the UI thread. doInBackground names the cache file by the MD5 of the record's name plus its
 * extension. It downloads only when that file is absent, then calls parseCaptions, which picks a
 * parser by suffix and a charset from the file's bytes. Parsed entries go to the CaptionManager
 * singleton, and onPostExecute hands the status to the listener through notifyStatus.
 */
package com.cyvolio.kankan.player.caption;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alnolia.phone.data.local.CaptionListRecord;
import com.cyvolio.kankan.player.core.KankanControllerViewLarge;
import com.quavelio.app.AppResources.StringIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 字幕下载类
 */
public class CaptionDownloadTask extends AsyncTask<Void, Void, CaptionStatus>{
	private Context context;
	private CaptionListRecord record;
	private List<CaptionEntry> captions;
	private KankanControllerViewLarge.CaptionCallback listener;

	public CaptionDownloadTask(Context context,CaptionListRecord record, KankanControllerViewLarge.CaptionCallback listener) {
		super();
		this.context = context;
		this.record = record;
		this.listener = listener;
	}

	@Override
	protected CaptionStatus doInBackground(Void... arg0) {
		CaptionStatus status = null;
		//如果是“关闭字幕”，直接返回
		if(context.getString(StringIds.close_captions).equals(record.sname))
		{
			status = CaptionStatus.Close_Captions;
		}
		else
		{
			String folder = context.getCacheDir().getPath() + "/";

			File file = new File(folder);
			if (!file.exists()) {
				file.mkdirs();
			}


			// The extension keeps its dot: for movie.srt, index is 5 and extend is .srt, which
			// parseCaptions later matches by suffix.
			int index = record.sname.lastIndexOf(".");

			//文件名没有扩展名时，返回下载失败
			if(index<0||index>record.sname.length())
			{
				status = CaptionStatus.Download_Fail;
			}
			else
			{
				String extend = record.sname.substring(index);
				String fileName = folder+ md5(record.sname) + extend;
				// The cache path depends only on the record's name, not its URL, so a later record
				// with the same name reuses the file already on disk.
				record.filepath = fileName;
				File f = new File(fileName);
				//如果不存在字幕文件，才去下载。
				//否则，直接从本地读取
				if(!f.exists())
				{
					CaptionStatus s = downloadFile(fileName, record.surl);
					if(s==CaptionStatus.Download_Fail)
					{
						// Removes any partial file so a later attempt does not treat it as cached.
						f.delete();
						status = CaptionStatus.Download_Fail;
					}
					else
					{
						status = parseCaptions(fileName);
					}
				}
				else
				{
					status = parseCaptions(fileName);
				}
			}
		}

		return status;
	}

	/*
	 * when the background computation finishes, this method is invoked on the UI thread with the computation result
	 */
	@Override
	protected void onPostExecute(CaptionStatus result) {
		notifyStatus(result);
	}	

	private CaptionStatus parseCaptions(String fileName) {
		CaptionParser parser = null;
		if(fileName.endsWith("srt")||fileName.endsWith("chs"))
		{
			parser = new SrtCaptionParser();
		}
		else if(fileName.endsWith("ssa")||fileName.endsWith("ass"))
		{
			parser = new CaptionFileParser();
		}
		else
		{
			return CaptionStatus.No_FileType;
		}
		
		CaptionStatus status = null;
		CaptionFileIo captionFileIo = new CaptionFileIo();
		byte[] bytes =captionFileIo.readFileBytes(fileName);
		//判断文件字节流是否为utf8格式
		//如是utf8，设置默认编码UTF-8。
		//否则，调用CharsetDetector.detectCharset检测编码。
		String charset = "UTF-8";
		// Only the sample read by readFileBytes is tested; if it fails the UTF-8 check, the
		// byte-order mark decides, with GBK as the fallback.
		if(!captionFileIo.isValidUtf8(bytes))
		{
			charset = CharsetDetector.detectCharset(new File(fileName));
		}
		
		if(captions!=null&&captions.size()>0)
		{
			captions.clear();
		}
		//解析字符串为List<CaptionEntry>
		captions = parser.parse(record, fileName,charset,context);
		
		//解析成功
		if (captions != null&&captions.size()>0) {
			// Only a non-empty list is published; a null or empty parse result is reported as
			// Download_Fail rather than as a separate parse error.
			CaptionManager.getInstance().setCaptions(captions);
			status = CaptionStatus.Download_Success;
		} else {
			status = CaptionStatus.Download_Fail;
		}
		
		return status;
	}
	
	/**
	 * 下载字幕文件
	 * @param fileName 要保存字幕文件的全路径
	 */
	private CaptionStatus downloadFile(String fileName, String url) 
	{
		HttpGet httpRequest = null;
		try {
			httpRequest = new HttpGet(url);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = null;
			response = (HttpResponse) httpclient.execute(httpRequest);
			// Any status other than 200 counts as a failure, and the body is not read.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();
				InputStream input = entity.getContent();
				FileOutputStream output = new FileOutputStream(new File(
						fileName));
				byte b[] = new byte[1024];
				int nHasRead = 0;
				try {
					while ((nHasRead = input.read(b, 0, 1024)) > 0) 
					{
						output.write(b, 0, nHasRead);
					}
					Log.d("CaptionLog","下载完字幕="+fileName);
				} catch (IOException e) {
					e.printStackTrace();
					return CaptionStatus.Download_Fail;
				}

				input.close();
				output.flush();
				output.close();
			} else {
				return CaptionStatus.Download_Fail;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return CaptionStatus.Download_Fail;
		} catch (IOException e) {
			e.printStackTrace();
			return CaptionStatus.Download_Fail;
		}
		return CaptionStatus.Download_Success;
	}

	/**
	 * 将字符串转成MD5.
	 */
	public static String md5(String url)
	{		
		String result = "";
		
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			
			md5.update(url.getBytes());
			byte[] digest = md5.digest();
			result = toHex(digest);
			
		} catch (NoSuchAlgorithmException e) {
			// Without an MD5 provider, the name's decimal hash code is used instead; it can be
			// negative and is far shorter than the 32-digit hex form.
			result = String.valueOf(url.hashCode());
		}
		
		return result;
	}
	
	private static String toHex(byte[] digest)
	{
		StringBuilder sb = new StringBuilder();
		
		for(int index =0;index<digest.length;index++)
		{
			// Masking with 0xFF stops sign extension, and single digits are padded, so byte 0x0A
			// gives 0a and byte -1 gives ff; each byte yields exactly two characters.
			String hex = Integer.toHexString(digest[index]&0xFF);
			if(hex.length()==1)
			{
				sb.append('0');
			}
			
			sb.append(hex);
		}
		
		return sb.toString();
	}
	
	/**
	 * 通知UI
	 */
	protected void notifyStatus(CaptionStatus status){
		// Without a listener, the status is neither shown nor stored in CaptionManager.
		if(listener!=null)
		{
			CaptionManager.getInstance().setStatus(status);
			listener.onCaptionPicked(status);
		}
	}
	
	public List<CaptionEntry> getCaptions()
	{
		return captions;
	}
	
	public CaptionListRecord getRecord()
	{
		return record;
	}
}
