/*
 * Prompts on the console for a JDBC password while a helper thread keeps printing mask text over
 * what the user types. The prompt text comes from a PropertyResource: resourceKeys[1] names the
 * resource and resourceKeys[0] is the message key. resourceKeys is declared above the static
 * block, so it is filled before that block reads it. Callers run readJdbcPassword, and
 * getJdbcPassword then returns the stored value.
 */
package com.ibm.tklm.migration.ekm21;

import com.ibm.tklm.common.nls.PropertyResource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Password {

    /**
     * The reader is created on the first prompt and then reused, so later prompts read from the
     * same buffered System.in.
     */
    private BufferedReader reader = null;

    private String jdbcPassword = null;

    private static PropertyResource propertyResource;

    public void readJdbcPassword() {
        jdbcPassword = promptPassword(propertyResource
            .getString(resourceKeys[0]));
    }

    private String promptPassword(final String message) {

        String password = null;

        // Must start and set mask to true before prompting for input
        final PasswordMask passwordMask = new PasswordMask();

        // The thread starts and masking turns on before the prompt prints and readLine blocks, so
        // masking is already running when typing begins.
        passwordMask.start();
        passwordMask.setMask(true);

        System.out.print(message);

        if (reader == null) {
            reader = new BufferedReader(new InputStreamReader(System.in));

        }

        try {
            password = reader.readLine();
        } catch (IOException e) {
            password = null;
        }

        // No more masking
        passwordMask.setMask(false);
        // This stops masking and ends the run loop, then spins until the thread finishes, so no
        // mask text prints after this method returns.
        passwordMask.setDone(true);
        while (passwordMask.isAlive()) {
            // wait until the masking thread has finished
        }
        return password;
    }

    /**
     * Returns null until readJdbcPassword has run, and also returns null if that read failed.
     */
    public String getJdbcPassword() {
        return this.jdbcPassword;
    }


    private static final String[] resourceKeys = {
        fromXorChars(
                toXorChars("")),
        fromXorChars(
                toXorChars(""))};
	// decodes an obfuscated string with a rolling five-value XOR mask
	private static char[] toXorChars(String in) {
        char[] x = in.toCharArray();
        for (int i = 0, j = x.length; i < j; i++) {
            // Each char is XORed with 115, 72, 24, 86 or 51, chosen by its index modulo 5.
            // fromXorChars below only wraps and interns the result.
            x[i] ^= switch(i%5) {case 0: yield 115; case 1: yield 72; case 2: yield 24; case 3: yield 86; default: yield 51;};
		}
		return x;
	}
	private static String fromXorChars(char [] x) {
		return new String(x).intern();
	}

    static {
        propertyResource = new PropertyResource(resourceKeys[1]);
    }

    /**
     * Repeatedly prints the mask text while the password is typed, so the
     * typed characters get overwritten on the console.
     */
    class PasswordMask extends Thread {

        /**
         * This is volatile so that the prompting thread's setDone call is seen by the loop in run.
         */
        private volatile boolean done = false;
        private boolean mask = false;

        private static final String maskChars = decodeMaskChars("");

        PasswordMask(){
            super();
        }

        @Override
        public void run() {

            // Masking runs at maximum priority, and the earlier priority is restored in finally
            // once the loop ends.
            int priority = Thread.currentThread().getPriority();
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

            try {
                while (!done) {
                    if (mask) {
                        System.out.print(maskChars);
                        try {
                            // Pauses one millisecond between prints and ignores interrupts. While
                            // mask is false, the loop keeps checking without sleeping.
                            Thread.currentThread().sleep(1);
                        } catch (InterruptedException e) {
                        }
                    }
                }

            } finally {
                Thread.currentThread().setPriority(priority);
            }

        }

        void setDone(boolean done) {
            this.done = done;
        }

        void setMask(boolean mask) {
            this.mask = mask;
        }

        /**
         * Overrides Thread.destroy with an empty body.
         */
        public void destroy() {
        }

        // decodes the mask text with a rolling five-value XOR mask
        private static String decodeMaskChars(String in) {
            char[] x = in.toCharArray();
            for (int i = 0, j = x.length; i < j; i++) {
                // Uses the same rolling scheme with masks 127, 92, 59, 91 and 119. For example,
                // index 6 uses 92.
                x[i] ^= switch(i%5) {case 0: yield 127; case 1: yield 92; case 2: yield 59; case 3: yield 91; default: yield 119;};
            }
            return new String(x).intern();
        }
    }
}
