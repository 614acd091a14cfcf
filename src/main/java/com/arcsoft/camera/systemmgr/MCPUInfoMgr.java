/*
 * Reads /proc/cpuinfo once into a static line array when the class loads, then answers two queries
 * by scanning it. The core count comes from lines starting with "processor", and NEON support from
 * any line containing "neon".
 */
package com.arcsoft.camera.systemmgr;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MCPUInfoMgr
{
	private static final String TAG = "MCPUInfoMgr ";
	/**
	 * Read once at class load; all lines of the file are kept.
	 */
	private static String[] cpuInfoLines = getCpuInfo();
	private static final String NEON_FLAG = "neon";

	public static int getCpuCoreCount()
	{
		int coreCount = 0;
		if (cpuInfoLines != null)
		{
			for (int i = 0; i < cpuInfoLines.length; i++)
			{
				if (cpuInfoLines[i] != null)
				{
					// indexOf == 0 means the line starts with the word. For example, the lines
					// "processor : 0" and "processor : 1" give 2, and a file with no such line
					// falls back to 1.
					if (cpuInfoLines[i].indexOf("processor") == 0)
					{
						coreCount++;
					}
				}
			}
		}
		if (coreCount == 0)
		{
			coreCount = 1; // At least one
		}
		return coreCount;
	}

	public static boolean isSupportNeon()
	{
		boolean isSupported = false;
		if (cpuInfoLines != null)
		{
			for (int i = 0; i < cpuInfoLines.length; i++)
			{
				// This is a plain substring match on any line, not only the features line, and the
				// result is logged on every call.
				if (cpuInfoLines[i] != null && cpuInfoLines[i].contains(NEON_FLAG))
				{
					isSupported = true;
					break;
				}
			}
		}
		LogUtils.log(LogUtils.LEVEL_DEBUG, TAG + "isSupportNeon " + isSupported);
		return isSupported;
	}
	
	public static String[] getCpuInfo()
	{
		// On a read error the lines read so far are returned.
		List<String> cpuInfo = new ArrayList<String>();
		try {
			// If an IOException occurs partway through, the catch returns the lines collected so
			// far, so an unreadable file yields an empty array rather than null.
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			String line;
			while ((line = br.readLine()) != null) {
				cpuInfo.add(line);
			}
			br.close();
			return cpuInfo.toArray(new String[cpuInfo.size()]);
		} catch (IOException e) {
			return cpuInfo.toArray(new String[cpuInfo.size()]);
		}
	}

}
