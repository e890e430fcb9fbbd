/*
 * Runs a key-loading action for an EkmServer on its own thread, chosen by the action string given
 * at construction: load the primary, load the secondary, or load both in turn. Each load calls
 * KeyBlob.load with the stored alias and target. A successful primary load, or a secondary-only
 * load, copies the session from KeyBlob.getSession into the server, along with that session's key
 * data, header and secret. Outcomes go to EkmServer's static primary and secondary status (1 on
 * success, -1 on failure) and to an audit success event. On failure they go to the server's
 * lookupInternal or handleError, plus a trace entry.
 */
package com.ibm.tklm.keyserver.ekm;

import com.ibm.tklm.keyserver.ekm.transport.PrimaryTransportException;
import com.ibm.tklm.keyserver.ekm.transport.SecondaryTransportException;

/**
 * One instance carries one request; the constructor only stores its inputs, and run does all the
 * work.
 */
class EKMActionThread extends Thread {

    private String[] values;
    private String alias;
    private String target;
    private String action;
    /**
     * Server whose session, key data, header and secret are replaced on a successful load, and
     * which receives the audit, error and lookup calls.
     */
    final EkmServer server;
    /**
     * Ten-entry table filled by the static initializer; run compares action against indices 9, 8
     * and 2, passes 8 and 2 to KeyBlob.load, uses 7, 6, 1 and 0 as message keys and uses 5, 4 and
     * 3 as trace arguments.
     */
    private static final String[] STRINGS;

    /**
     * Stores the inputs only; nothing is loaded until run executes.
     */
    public EKMActionThread(EkmServer server, String alias, String target, String action) {
        super();
        this.server = server;
        this.alias = alias;
        this.target = target;
        this.action = action;
    }

    /**
     * Synchronized on this thread object, so a second call to run on the same instance waits for
     * the first to finish; it takes no lock on the server.
     */
    @Override
    public synchronized void run() {
        // Combined action: load the primary, then attempt the secondary whatever the primary
        // outcome, because the first try catches every Exception and the second try follows it
        // unconditionally.
        if (action.equals(STRINGS[9])) {
            try {
                KeyBlob.load(alias, target, STRINGS[8]);
                // The session must be set first, because the next three lines read key data,
                // header and secret back through EkmServer.getSession(server).
                EkmServer.setSession(server, KeyBlob.getSession());
                EkmServer.setKeyData(server, EkmServer.getSession(server).getKeyData());
                EkmServer.setHeader(server, EkmServer.getSession(server).getHeader());
                EkmServer.setSecret(server, EkmServer.getSession(server).getSecret());
                EkmServer.setPrimaryStatus(1);
                server.writeAuditSuccessEvent(EkmServer.getMessages(server).getString(STRINGS[7]));
            } catch (PrimaryTransportException ex) {
                EkmServer.setPrimaryStatus(-1);
                String message = EkmServer.getMessages(server).getString(STRINGS[6]);
                server.lookupInternal(message);
                EkmServer.getTracer(server).trace(STRINGS[5], STRINGS[4], STRINGS[3], (new StringBuilder(String.valueOf(message))).append(" ").append(ex.getMessage()).toString());
            } catch (Exception exception) {
                EkmServer.setPrimaryStatus(-1);
                String message = EkmServer.getMessages(server).getString(STRINGS[6]);
                server.handleError(exception, message);
                EkmServer.getTracer(server).trace(STRINGS[5], STRINGS[4], STRINGS[3], exception.getMessage());
            }
            try {
                // The secondary is tried only when the server's static state is 1; in any other
                // state nothing is loaded, secondary status is left unchanged, and the message
                // under key STRINGS[0] is sent to lookupInternal.
                if (EkmServer.getState() == 1) {
                    // In this combined path the secondary load does not replace the server's
                    // session, so the primary's session, key data, header and secret stay in
                    // place.
                    KeyBlob.load(alias, target, STRINGS[2]);
                    EkmServer.setSecondaryStatus(1);
                    server.writeAuditSuccessEvent(EkmServer.getMessages(server).getString(STRINGS[1]));
                } else {
                    server.lookupInternal(EkmServer.getMessages(server).getString(STRINGS[0]));
                }
            } catch (SecondaryTransportException ex) {
                EkmServer.setSecondaryStatus(-1);
                String message = EkmServer.getMessages(server).getString(STRINGS[0]);
                server.lookupInternal(message);
                EkmServer.getTracer(server).trace(STRINGS[5], STRINGS[4], STRINGS[3], (new StringBuilder(String.valueOf(message))).append(" ").append(ex.getMessage()).toString());
            } catch (Exception exception) {
                EkmServer.setSecondaryStatus(-1);
                String message = EkmServer.getMessages(server).getString(STRINGS[0]);
                server.handleError(exception, message);
                EkmServer.getTracer(server).trace(STRINGS[5], STRINGS[4], STRINGS[3], exception.getMessage());
            }
        } else if (action.equals(STRINGS[8])) {
            try {
                KeyBlob.load(alias, target, STRINGS[8]);
                EkmServer.setSession(server, KeyBlob.getSession());
                EkmServer.setKeyData(server, EkmServer.getSession(server).getKeyData());
                EkmServer.setHeader(server, EkmServer.getSession(server).getHeader());
                EkmServer.setSecret(server, EkmServer.getSession(server).getSecret());
                EkmServer.setPrimaryStatus(1);
                server.writeAuditSuccessEvent(EkmServer.getMessages(server).getString(STRINGS[7]));
            } catch (PrimaryTransportException ex) {
                EkmServer.setPrimaryStatus(-1);
                String message = EkmServer.getMessages(server).getString(STRINGS[6]);
                server.lookupInternal(message);
                EkmServer.getTracer(server).trace(STRINGS[5], STRINGS[4], STRINGS[3], (new StringBuilder(String.valueOf(message))).append(" ").append(ex.getMessage()).toString());
            } catch (Exception exception) {
                EkmServer.setPrimaryStatus(-1);
                String message = EkmServer.getMessages(server).getString(STRINGS[6]);
                server.handleError(exception, message);
                EkmServer.getTracer(server).trace(STRINGS[5], STRINGS[4], STRINGS[3], exception.getMessage());
            }
        } else if (action.equals(STRINGS[2])) {
            try {
                if (EkmServer.getState() == 1) {
                    KeyBlob.load(alias, target, STRINGS[2]);
                    EkmServer.setSession(server, KeyBlob.getSession());
                    EkmServer.setKeyData(server, EkmServer.getSession(server).getKeyData());
                    EkmServer.setHeader(server, EkmServer.getSession(server).getHeader());
                    EkmServer.setSecret(server, EkmServer.getSession(server).getSecret());
                    // Here the audit event is written before the secondary status is set to 1, the
                    // reverse of the order used for the primary.
                    server.writeAuditSuccessEvent(EkmServer.getMessages(server).getString(STRINGS[1]));
                    EkmServer.setSecondaryStatus(1);
                } else {
                    server.lookupInternal(EkmServer.getMessages(server).getString(STRINGS[0]));
                }
            } catch (SecondaryTransportException ex) {
                EkmServer.setSecondaryStatus(-1);
                String message = EkmServer.getMessages(server).getString(STRINGS[0]);
                server.lookupInternal(message);
                EkmServer.getTracer(server).trace(STRINGS[5], STRINGS[4], STRINGS[3], (new StringBuilder(String.valueOf(message))).append(" ").append(ex.getMessage()).toString());
            } catch (Exception e) {
                EkmServer.setSecondaryStatus(-1);
                String message = EkmServer.getMessages(server).getString(STRINGS[0]);
                server.handleError(e, message);
                // This trace call passes the exception object itself instead of its message.
                EkmServer.getTracer(server).trace(STRINGS[5], STRINGS[4], STRINGS[3], e);
            }
        }
    }

    // Decodes the obfuscated string table.
    static {
        // Fills the ten slots in order: each pass of the outer loop turns one character array into
        // an interned string and stores it at index, and the switch on the pass number picks the
        // next slot and source.
        String[] decoded = new String[10];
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
                        // Each character is XORed with a mask chosen by its position modulo 5, so
                        // positions 0, 5 and 10 share one mask.
                        switch (position % 5) {
                            case 0:
                                mask = 64;
                                break;
                            case 1:
                                mask = 17;
                                break;
                            case 2:
                                mask = 90;
                                break;
                            case 3:
                                mask = 103;
                                break;
                            default:
                                mask = 8;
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
                    // current is -1 on the first pass, so the default case fills slot 0 and sets
                    // next to 0; case k then fills slot k+1, so ten passes fill slots 0 through 9.
                    switch (current) {
                        case 0:
                            slots[index] = text;
                            slots = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            slots[index] = text;
                            slots = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            slots[index] = text;
                            slots = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            slots[index] = text;
                            slots = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            slots[index] = text;
                            slots = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            slots[index] = text;
                            slots = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            slots[index] = text;
                            slots = decoded;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            slots[index] = text;
                            slots = decoded;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            // The last slot is filled before the array is published to STRINGS,
                            // which ends the outer loop.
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
