/*
 * Parses an SRT subtitle file into CaptionEntry objects in file order. Each cue is read as an
 * index line, a timing line with fixed-width times, and text lines ended by a blank line. Any
 * exception drops the entries read so far and returns null.
 */
package com.cyvolio.kankan.player.caption;

import android.content.Context;

import com.alnolia.phone.data.local.CaptionListRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SrtCaptionParser implements CaptionParser{

	@Override
	public List<CaptionEntry> parse(CaptionListRecord svr, String path,
			String encoding, Context context) {
		List<CaptionEntry> entryList = new ArrayList<CaptionEntry>();
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			File file = new File(path);
			fis = new FileInputStream(file);
			
			isr = new InputStreamReader(fis, encoding);
			br = new BufferedReader(isr);
			String bs = "";
			// Parsing stops at the first blank index line, so a file that starts with a blank line
			// yields an empty list. An empty file makes trim throw, and the method returns null.
			bs = br.readLine().trim();
			// 遇到空行即结束
			while (bs != null && bs.length() > 0) {
				CaptionEntry entry = new CaptionEntry();
				entry.path = path;
				String time = br.readLine().trim();
				// Takes twelve characters at each end: "00:00:01,500 --> 00:00:03,200" (29
				// characters) gives "00:00:01,500" and substring(17,29) "00:00:03,200".
				String start = time.substring(0,12);
				String end = time.substring(time.length()-12, time.length());
				TimeParser timeParser = new TimeParser("hh:mm:ss,ms", start);
				entry.start = timeParser.millis;
				timeParser = new TimeParser("hh:mm:ss,ms", end);
				entry.end = timeParser.millis;
				//处理多行字幕的问题
				bs = br.readLine().trim();
				// Each text line is followed by <br>, so lines A and B give "A<br>B<br>".
				String caption = "";
				while (bs.length() > 0) {
					if(bs != null)
						caption += (bs + "<br>");
					if((bs = br.readLine()) != null)
						bs = bs.trim();
					else
						break;
				}
				
				if (caption != null) {
					entry.text = caption;
				}
				
				entryList.add(entry);
				// Blank separator lines are skipped, so this is the next index line. Null at
				// end of file ends the loop.
				bs = br.readLine();
				while (bs != null && bs.trim().length() == 0) {
					bs = br.readLine();
				}
			}
			return entryList;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (isr != null) {
					isr.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
