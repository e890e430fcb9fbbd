/*
 * Runs a SpikeSession's receive loop as a privileged action. It takes byte messages from the head
 * of the session's shared queue, passes each non-empty one to the session's processMessage with
 * the session context, and sends any non-null reply back over the session connection. After each
 * message it polls the queue size every 500 ms until a message is waiting or the session stops.
 * Every access to the queue is synchronized on the queue object, so producers filling the queue
 * must lock that same object. The loop ends only when the session's running flag turns false.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import java.security.PrivilegedExceptionAction;
import java.util.NoSuchElementException;

class QueueDrainAction implements PrivilegedExceptionAction {

       final SpikeSession owner;
       QueueDrainAction(SpikeSession pOwner) {this.owner = pOwner;}

       @Override
       public Object run() throws Exception {
           // The running flag is read at the top of every pass and in the wait loop, so clearing
           // it stops the drain after the current message at most.
           while (owner.running) {
               byte[] msg = null;
               try {
                   synchronized (owner.queue) {
                       // An empty queue surfaces as NoSuchElementException and is caught below,
                       // leaving msg null so nothing is processed on that pass.
                       msg = (byte[]) owner.queue.removeFirst();
                   }
                   SpikeSession.getDebug(owner).trace(strings[4], SpikeSession.getClassName(), strings[2], strings[1]);
                   SpikeSession.getDebug(owner).trace(strings[4], SpikeSession.getClassName(), strings[2], msg);
                   
               } catch (NoSuchElementException ne) {
                   SpikeSession.getDebug(owner).trace(strings[4], SpikeSession.getClassName(), strings[2], ne);
               } catch (Exception e) {
                   // Any other failure while taking or tracing a message is printed and traced but
                   // does not end the loop, so one bad message never stops the session.
                   e.printStackTrace();
                   SpikeSession.getDebug(owner).trace(strings[4], SpikeSession.getClassName(), strings[2], e);
               }

               // Null and zero-length messages are skipped; only real payloads reach
               // processMessage.
               if (msg != null && msg.length != 0) {
                   byte[] resp = owner.processMessage(owner.context, msg);
                   SpikeSession.getDebug(owner).trace(strings[4], SpikeSession.getClassName(), strings[2], strings[0] + owner.context);
                   SpikeSession.getDebug(owner).trace(strings[4], SpikeSession.getClassName(), strings[2], strings[5] );
                   if (resp != null) {
                       SpikeSession.getDebug(owner).trace(strings[4], SpikeSession.getClassName(), strings[2], resp);
                    }
                   // A null reply means there is nothing to send back for this message.
                   if (resp != null) {
                       owner.connection.sendMsg(resp);
                   }
               }
               int qSize = 0;
               synchronized (owner.queue) {
                   qSize = owner.queue.size();
               }
               // Waits in 500 ms steps until a message arrives or the session stops; an interrupt
               // is only traced and the wait goes on.
               while (qSize == 0 && owner.running) {
                   if (qSize == 0) {
                       try {
                           Thread.sleep(500L);
                       } catch (InterruptedException ee) {
                           SpikeSession.getDebug(owner).trace(strings[4], SpikeSession.getClassName(), strings[2], strings[3] +
                                   ee.getMessage());
                       }
                   }
                   synchronized (owner.queue) {
                       qSize = owner.queue.size();
                   }
               }
           }
           return null;
       }
       
        /**
         * Trace texts used by run, decoded once when the class loads.
         */
        private static final String[] strings = {
          decode(""), //$NON-NLS-1$
          decode(""), //$NON-NLS-1$
          decode(""), //$NON-NLS-1$
          decode(""), //$NON-NLS-1$
          decode(""), //$NON-NLS-1$
          decode("") //$NON-NLS-1$
          
        };

        // Masked strings: every character is XORed with a repeating five-value mask.
        private static String decode(String text) {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 117;
                        break;
                    case 2:
                        mask = 125;
                        break;
                    case 3:
                        mask = 49;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            // Interning makes each decoded text a single shared instance.
            return new String(chars).intern();
        }
}
