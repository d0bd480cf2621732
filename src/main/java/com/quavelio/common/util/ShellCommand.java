/*
 * Runs an external program, reads its output to the end, waits for its exit code and always
 * destroys the process afterwards.
 */
package com.quavelio.common.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs a command line program.
 */
public class ShellCommand {

	/**
	 * Runs the command and waits for it; returns its exit code, or -1 when it could not run.
	 */
	public static int execute(String[] command) {
		Process process = null;
		try {
			// Merging stderr into stdout lets one drain read both, so the program cannot block on
			// a full output pipe before waitFor; the second drain then finds an empty stream.
			process = new ProcessBuilder(command).redirectErrorStream(true).start();
			drain(process.getInputStream());
			drain(process.getErrorStream());
			return process.waitFor();
		} catch (IOException e) {
			return -1;
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller.
			Thread.currentThread().interrupt();
			return -1;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	private static void drain(InputStream in) throws IOException {
		byte[] buffer = new byte[512];
		while (in.read(buffer) != -1) {
			// output is not used
		}
		in.close();
	}
}
