/*
 * Thread group that sends any throwable escaping one of its threads to the server's handleError
 * instead of the default uncaught-exception handling. The server is reached through the
 * SemaphoreOwner given at construction. The report text places the thread's description between
 * two strings from a two-slot table built in the static initializer.
 */
package com.ibm.tklm.keyserver.ekm;

class ErrorThreadGroup extends ThreadGroup {

    /**
     * Kept only to look up the server when an exception arrives; the lookup happens on each call,
     * not at construction.
     */
    final SemaphoreOwner owner;
    private static final String[] STRINGS;

    public ErrorThreadGroup(SemaphoreOwner owner, String name) {
        super(name);
        this.owner = owner;
    }

    /**
     * Called by the JVM for a thread in this group that ends with an uncaught throwable; the
     * message is STRINGS[1], then thread.toString(), then STRINGS[0], and the inherited
     * ThreadGroup handling is not invoked.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        SemaphoreOwner.getServer(owner).handleError(throwable, (new StringBuilder(String.valueOf(STRINGS[1]))).append(thread.toString()).append(STRINGS[0]).toString());
    }

    // Decodes the obfuscated string table.
    static {
        // Two passes: the first, with next at -1, takes the default case and fills slot 0; the
        // second fills slot 1 and publishes the array to STRINGS.
        String[] decoded = new String[2];
        String[] slots = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char ch = work[slot];
                        int mask;
                        // Masks cycle every five positions, chosen by position modulo 5.
                        switch (position % 5) {
                            case 0:
                                mask = 66;
                                break;
                            case 1:
                                mask = 41;
                                break;
                            case 2:
                                mask = 9;
                                break;
                            case 3:
                                mask = 46;
                                break;
                            default:
                                mask = 109;
                                break;
                        }
                        work[slot] = (char) (ch ^ mask);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String text = new String(buffer).intern();
                    int remaining = limit;
                    switch (current) {
                        case 0:
                            slots[index] = text;
                            STRINGS = decoded;
                            break outer;
                        default:
                            slots[index] = text;
                            slots = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

}
