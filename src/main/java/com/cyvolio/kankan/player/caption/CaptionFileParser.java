/*
 * Turns a subtitle file on disk into a list of CaptionEntry objects, choosing the format from the
 * file's content rather than its name. parse scans the file decoded as GBK until a line looks like
 * an ASS/SSA Dialogue event or an arrow timing line. It then reparses the whole file with the
 * caller's encoding through parseAssSections or parseSsaLines. parseAssSections walks the
 * bracketed section headers, reads the field order from the Events Format line and hands each
 * Dialogue line to parseDialogueEvent, getting every line from readTrimmedLine. Errors are logged:
 * parse returns null when no line matched, parseSsaLines returns null on any exception, and
 * parseAssSections returns whatever it has collected.
 */
package com.cyvolio.kankan.player.caption;

import android.content.Context;
import android.util.Log;

import com.alnolia.phone.data.local.CaptionListRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no fields; each call opens and closes its own readers.
 */
public class CaptionFileParser implements CaptionParser {

    /**
     * Returns the list built by the sub-parser that the first matching line selects, or null if
     * the file cannot be opened or no non-blank line matches either pattern; svr does not take
     * part in the choice.
     */
    @Override
    public List<CaptionEntry> parse(CaptionListRecord svr, String path, String encoding, Context context) {
        List<CaptionEntry> entryList = null;
        FileInputStream fis = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);
            // Detection always decodes as GBK, whatever encoding says. Both patterns use only
            // ASCII characters, which GBK decodes unchanged, and the chosen sub-parser reopens the
            // file with the caller's encoding.
            isr = new InputStreamReader(fis, "GBK");
            br = new BufferedReader(isr);
            String line = "";

            // Matches an event line such as "Dialogue: 0,0:00:01.50,0:00:03.20,Default,...": a
            // layer number, then start and end times with a one-digit hour and two-digit
            // centiseconds. The unescaped dot accepts any separator character.
            Pattern assPattern = Pattern.compile("Dialogue: [\\s]*[\\d]+," + // 可能包含空格，再加个标志 layer
                    "(\\d:\\d{2}:\\d{2}.\\d{2},\\d:\\d{2}:\\d{2}.\\d{2})"); // 匹配时间校验，只要d

            // Matches a timing line such as "0:00:01.50 --> 0:00:03.20", the layout whose
            // ten-character time slices parseSsaLines expects.
            Pattern ssaPattern = Pattern.compile(
                    "\\d:\\d{2}:\\d{2}.\\d{2}[\\s]*-->[\\s]*\\d:\\d{2}:\\d{2}.\\d{2}"); // 可拆分 ssa 格式时间

            line = br.readLine();
            while (line != null) {
                // Blank lines cannot decide the format and are skipped.
                if (line.trim().length() > 0) {

                    Matcher assMatcher = assPattern.matcher(line);

                    if (assMatcher.find()) {
                        // The detection streams are closed before the sub-parser opens the file
                        // again; entryList then holds the sub-parser's result.
                        br.close();
                        fis.close();
                        isr.close();
                        entryList = parseAssSections(path, encoding, context);
                    }

                    Matcher ssaMatcher = ssaPattern.matcher(line);

                    if (ssaMatcher.find()) {
                        br.close();
                        fis.close();
                        isr.close();
                        entryList = parseSsaLines(path, encoding, context);
                    }

                }

                // After a sub-parser has run the reader is already closed, so this read throws
                // IOException and the catch below leads to the return of entryList. Without a
                // match the scan simply runs to end of file.
                line = br.readLine();
                Log.d("caption", "line=" + line);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stays null unless a sub-parser ran; a null returned by parseSsaLines passes through
        // unchanged.
        return entryList;
    }

    /**
     * 当字幕文件为 [Script info] （第一部分） [V4 Styles] （第二部分，新版的直接处理） [Events] （第三部分） 格式时调用
     */
    private List<CaptionEntry> parseAssSections(String path, String encoding, Context context) {

        // Every exit path returns this list, so events read before an exception are kept.
        List<CaptionEntry> entryList = new ArrayList<CaptionEntry>();

        // Set when the Styles header contains "+", as in [V4+ Styles].
        boolean plusstyle = false;

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        CaptionEntry mEntry = new CaptionEntry();

        try {
            File file = new File(path);

            fis = new FileInputStream(file);

            isr = new InputStreamReader(fis, encoding);

            br = new BufferedReader(isr);
            String line = "";
            int currentLine = 0; // 先默认从1开始，到的下一行加1

            currentLine = 1;
            line = readTrimmedLine(br);

            while (line != null) {

                // Only lines starting with "[" are section headers. The Script info, Styles and
                // Events branches consume their own bodies and stop on the next header, which the
                // outer loop then examines without reading another line.
                if (line.startsWith("["))
                {
                    // Lines are already trimmed, so only letter case may differ: "[Script Info]"
                    // matches.
                    if (line.equalsIgnoreCase("[Script info]"))
                    {
                        currentLine++;
                        line = readTrimmedLine(br);

                        while (!line.startsWith("[")) {
                            currentLine++;
                            line = readTrimmedLine(br);

                        }
                    }
                    else if (line.equalsIgnoreCase("[v4 Styles]") || line.equalsIgnoreCase("[v4 Styles+]")
                            || line.equalsIgnoreCase("[v4+ Styles]"))
                    {

                        if (line.contains("+") && !plusstyle)
                        {
                            plusstyle = true;
                        }

                        currentLine++;
                        line = readTrimmedLine(br);

                        // The Styles body is scanned up to its Format line, and its Style lines
                        // are passed over until the next header.
                        while (!line.startsWith("Format:")) {
                            currentLine++;
                            line = readTrimmedLine(br);
                        }

                        String[] names = line.split(":")[1].trim().split(",");

                        currentLine++;
                        line = readTrimmedLine(br);

                        // 问题是，如果最后没有style 再去下一个节会碰到问题
                        while (!line.startsWith("["))// 下一个节
                        {

                            if (line.startsWith("Style:"))
                            {

                            }

                            currentLine++;
                            line = readTrimmedLine(br);

                        }

                    }
                    else if (line.trim().equalsIgnoreCase("[Events]")) {
                        currentLine++;
                        line = readTrimmedLine(br);

                        // The Format line sets which comma position holds Start and End. "Format:
                        // Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text"
                        // puts Start at index 1 and End at index 2.
                        while (!line.startsWith("Format:")) {
                            currentLine++;
                            line = readTrimmedLine(br);
                        }

                        // Takes the text after the first colon. The names keep their leading
                        // spaces, and parseDialogueEvent trims them before comparing.
                        String[] names = line.split(":")[1].trim().split(",");

                        currentLine++;
                        line = readTrimmedLine(br);

                        // 问题是，如果最后没有style 再去下一个节会碰到问题
                        while (!line.startsWith("["))// 下一个节
                        {
                            if (line.startsWith("Dialogue:"))
                            {

                                // 这里注意分割取几个，是否会丢倒数。再分割也乱了。。逗号乱用，只分10
                                String content = line.split(":", 2)[1].trim(); // 取doalogue 后 的字串内容
                                // With "0,0:00:01.50,0:00:03.20,Default,,0,0,0,,Hello, world" the
                                // limit yields ten pieces, and elements[9] is "Hello, world" with
                                // its comma intact.
                                String[] elements = content.split(",", 10);

                                // 100f keeps the parsed times unscaled.
                                CaptionEntry entry = parseDialogueEvent(elements, names, 100f);
                                entry.path = path;
                                entryList.add(entry);

                            }

                            currentLine++;
                            line = readTrimmedLine(br);

                        }
                    }
                    else if (line.trim().equalsIgnoreCase("[Fonts]") || line.trim().equalsIgnoreCase("[Graphics]"))
                    {
                        // The bodies of [Fonts] and [Graphics] are not skipped here; their lines
                        // go one by one through the non-header branch below.
                        line = readTrimmedLine(br);
                    }
                    else {
                        line = readTrimmedLine(br);
                    }

                }
                else
                {
                    // Lines outside a consumed section body, including font and graphic data, are
                    // discarded.
                    line = readTrimmedLine(br);
                    currentLine++;
                }
            }// while

            return entryList;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return entryList;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return entryList;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return entryList;
        } finally {

            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }

    }// parseAssSections

    /**
     * Returns the next line trimmed, or null both at end of file and after a read error, which is
     * only logged; callers handle the two cases alike.
     */
    private String readTrimmedLine(BufferedReader br) {
        String line = null;
        try {
            line = br.readLine();
            if (line != null) {
                line = line.trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * 解析一行 Dialogue 事件
     */
    private CaptionEntry parseDialogueEvent(String[] elements, String[] names, float resX) {
        // The text comes from elements[9], so elements must hold at least ten items. Start and end
        // come from whichever positions names labels Start and End.
        CaptionEntry ret = new CaptionEntry();

        // Drops brace override blocks non-greedily, so "{\i1}Hi{\i0} there" becomes "Hi there". It
        // also turns real newlines and the literal two-character \N into <br />.
        ret.text = elements[9].replaceAll("\\{.*?\\}", "").replace("\n", "<br />").replace("\\N", "<br />");

        for (int i = 0; i < names.length; i++) {
            // A field that fails to parse is logged and left unset by this loop, and the remaining
            // fields are still read.
            try {

                if (names[i].trim().equalsIgnoreCase("Style")) {

                } else if (names[i].trim().equalsIgnoreCase("Start")) {
                    TimeParser timeParser = new TimeParser("h:mm:ss.ms", elements[i].trim());
                    ret.start = timeParser.millis;
                } else if (names[i].trim().equalsIgnoreCase("End")) {
                    TimeParser timeParser = new TimeParser("h:mm:ss.ms", elements[i].trim());
                    ret.end = timeParser.millis;
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        // Divides both times by resX/100: with resX 200, a start of 3000 ms becomes 1500. The int
        // cast truncates.
        if (resX != 100f) {
            ret.start = (int) (ret.start / (resX / 100));
            ret.end = (int) (ret.end / (resX / 100));

        }

        return ret;

    }

    // 处理srt的代码

    private List<CaptionEntry> parseSsaLines(String path, String encoding, Context context) {
        // Unlike parseAssSections, every failure path here returns null and drops the entries
        // already read.
        List<CaptionEntry> entryList = new ArrayList<CaptionEntry>();

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);

            isr = new InputStreamReader(fis, encoding);
            br = new BufferedReader(isr);
            String line = "";
            // An empty file makes trim throw NullPointerException, and the general catch returns
            // null.
            line = br.readLine().trim();
            while (line != null) {
                // A non-blank line opens a cue. Its content is not stored, and the following line
                // must be the timing line.
                if (line.trim().length() > 0) {
                    CaptionEntry entry = new CaptionEntry();
                    entry.path = path;
                    String time = br.readLine().trim();
                    // Takes ten characters at each end. "0:00:01.50 --> 0:00:03.20" (25
                    // characters) gives substring(0,10) "0:00:01.50" and substring(15,25)
                    // "0:00:03.20", whatever the spacing around the arrow.
                    String start = time.substring(0, 10);
                    String end = time.substring(time.length() - 10, time.length());
                    TimeParser timeParser = new TimeParser("h:mm:ss.ms", start);
                    entry.start = timeParser.millis;
                    timeParser = new TimeParser("h:mm:ss.ms", end);
                    entry.end = timeParser.millis;
                    // 处理多行字幕的问题
                    line = br.readLine().trim();
                    // Text lines up to the next blank line or end of file are joined, each
                    // followed by <br>. Lines A and B give "A<br>B<br>", and a cue with no text
                    // lines gets "".
                    String caption = "";
                    while (line.length() > 0) {
                        if (line != null)
                            caption += (line + "<br>");
                        if ((line = br.readLine()) != null)
                            line = line.trim();
                        else
                            break;
                    }

                    if (caption != null) {
                        // Literal \N markers become <br />, as in parseDialogueEvent.
                        entry.text = caption.replace("\\N", "<br />");
                    }

                    entryList.add(entry);
                }
                // Reads past the blank separator; end of file ends the loop.
                if ((line = br.readLine()) != null)
                    line = line.trim();
                else
                    break;
            }
            return entryList;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }

                if (fis != null) {
                    fis.close();
                }

                if (isr != null) {
                    isr.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
