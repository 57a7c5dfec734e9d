/*
 * Copies the .html and .htm files of a source tree into a mirrored destination tree, turning
 * relative anchor hrefs into javascript:reloadTOC calls on the way. main reads the character
 * encoding from the workshop.help.encoding system property into a static field. check then walks
 * the tree recursively and hands each file that needs copying to processFile. processFile reads
 * through the static buffer, rewrites links matched by the static pattern, writes the result in
 * the same encoding and increments the counter that main prints at the end.
 */
package com.bea.help.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessLinks {
	private static String _encodingStr=null;
	private static char[] _buf		= new char[65535];
	private static int    _filesProcessed	= 0;
	/**
	 * Groups: 1 "<a", 2 attributes before href, 3 "href=" plus the opening quote, 4 the link, 5
	 * the closing quote, 6 later attributes, 7 ">". processFile copies every group but 4
	 * unchanged.
	 */
	static Pattern _pattern = Pattern.compile("(<a)([^>]*)(href=['\"])([^'\"]*)(['\"])([^>]*)(>)",Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    public static void main(String args[]) {
		if (args.length < 2) {
            help();
			return;
        }

		_encodingStr = System.getProperty("workshop.help.encoding");

		if (_encodingStr == null) {
			System.out.println("ProcessLinks: workshop.help.encoding=null, using default");
			// The "default" value makes processFile use FileReader and FileWriter, which take the
			// platform charset.
			_encodingStr = "default";
		}
		else
		{
			System.out.println("ProcessLinks: workshop.help.encoding='" + _encodingStr + "'");
		}

		_filesProcessed = 0;

		check(new File(args[0]), new File(args[1]));

		System.out.println("ProcessLinks: " + _filesProcessed + " files processed");
	}
    private static void help() {
        System.out.println("Usage: java ProcessLinks srcdir destdir");
        System.out.println("    ProcessLinks processes all .html and .htm files under srcdir (recursively)");
        System.out.println("    and copies them to the same location under destdir. All relative");
        System.out.println("    links of the form <a href=\"[link]\"> are converted to");
        System.out.println("    <a href='javascript:reloadTOC(\"[link]\")'>");
    }
    /**
     * A directory is recreated under destdir with its own name, so srcdir "docs" and destdir "out"
     * write into "out/docs/...". A page is rewritten only when its copy is missing or older than
     * the source; equal timestamps skip it.
     */
    private static void check(File srcdir, File destdir) {
		if ((srcdir == null) || (!srcdir.exists())) {
			System.out.println("srcdir missing.");
            return;
        }
		if (srcdir.isDirectory()) {
			File[] files	= srcdir.listFiles();
			String path	= destdir.getAbsolutePath() + "/" + srcdir.getName();
            File dir	= new File(path);
			dir.mkdir();
			
			for (int i=0; i < files.length; i++) {
				check(files[i], new File(path));
			}
			
		}
		else if (srcdir.isFile()) {
			if ((srcdir.getName().toLowerCase().endsWith(".html")) || (srcdir.getName().toLowerCase().endsWith(".htm"))) {
				String newpath	= destdir.getAbsolutePath() + "/" + srcdir.getName();
				File f		= new File(newpath);
				if (!f.exists() || (srcdir.lastModified() > f.lastModified())) {
					processFile(srcdir, new File(newpath));
	            }
	        }
        }
    }
	
	private static void processFile(File src, File dest)
	{
		// Capacity is the source byte length plus 10%, an estimate only.
		StringBuffer result=new StringBuffer((int)(src.length() * 1.1));

		Reader reader = null;
		FileInputStream in = null;

		try
		{

			if(_encodingStr.equals("default"))
			{
				reader = new FileReader(src);
			}
			else
			{
				in = new FileInputStream(src);
				reader = new InputStreamReader(in,_encodingStr);
			}

			int charsRead=0;
			// Text after the last link of a chunk goes on with the next chunk, so that a tag cut
			// between two reads is still matched.
			String rest = "";

			while ((charsRead = reader.read(_buf)) != -1) {
				int endLast=0;
				String buf = rest + new String(_buf,0,charsRead);
				Matcher matcher = _pattern.matcher(buf);
				while (matcher.find())
				{
					result.append(buf.substring(endLast,matcher.start()));
					endLast = matcher.end();
					String link=buf.substring(matcher.start(4),matcher.end(4));
					// Links containing core/index.html past the start, and absolute http/https/ftp/javascript links, are left as they are.
					boolean convert =  (link.indexOf("core/index.html") <= 0 && 
										!link.toLowerCase().startsWith("http://") &&
										!link.toLowerCase().startsWith("https://")&&
										!link.toLowerCase().startsWith("ftp://")&&
										!link.toLowerCase().startsWith("javascript:"));
					result.append(buf.substring(matcher.start(1),matcher.end(3)));
					// The call quotes its argument with the other quote than the href's.
					String quote = buf.charAt(matcher.end(3) - 1) == '\'' ? "\"" : "'";
					if (convert)
					{
						// href="page.html" becomes href="javascript:reloadTOC('page.html')", and
						// href="#s" in docs/a.html becomes
						// href="javascript:reloadTOC('../docs/a.html#s')".
						result.append("javascript:reloadTOC(" + quote);
						// relative href. Add current path
						if (link.startsWith("#")) {
							// for anchors, prepend previous directory and filename to file with anchor
							result.append("../" + src.getParentFile().getName()+"/" + src.getName());
						}
						result.append(link);
						result.append(quote + ")");
						
					}
					else
					{
						result.append(link);
					}
					result.append(buf.substring(matcher.start(5),matcher.end(7)));
				}
				// With no match in a chunk, endLast stays 0, so the whole buffer carries over and
				// its text reaches result only before a later match or after the last read.
				rest = buf.substring(endLast);
			}
			result.append(rest);
		}
		catch (IOException ioe) {
			System.err.println("IO Exception reading file "+ src.toString());
			ioe.printStackTrace(System.err);
			// On a read failure nothing is written and the file is not counted.
			return;
		}
		finally
		{
			try
			{
				// Closing the reader also closes the stream it wraps, so the stream is closed
				// directly only when no reader was built.
				if(reader != null) reader.close();
				else if(in != null) in.close();
			}
			catch (IOException ioex){;}
		}

		Writer writer = null;

		try
		{
			if(_encodingStr.equals("default"))
			{
				writer = new FileWriter(dest);
			}
			else
			{
				writer = new OutputStreamWriter(new FileOutputStream(dest),_encodingStr);
			}

			writer.write(result.toString());
			// A file is counted only once the write call has returned without throwing.
			_filesProcessed++;

		}
		catch (IOException ioe)
		{
			System.err.println("IO Exception writing file "+ dest.toString());
			ioe.printStackTrace(System.err);
		}

		finally
		{
			try
			{
				if(writer != null) writer.close();
			}
			catch (IOException e){;}
		}
	}
}
