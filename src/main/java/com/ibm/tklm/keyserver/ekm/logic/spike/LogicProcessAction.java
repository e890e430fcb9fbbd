/*
 * Wraps one call to SpikeLogic's message processing in a PrivilegedExceptionAction so it can run
 * as a privileged block, and returns null once that call completes.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import java.security.PrivilegedExceptionAction;

class LogicProcessAction implements PrivilegedExceptionAction {

       final SpikeLogic logic;
       LogicProcessAction(SpikeLogic pLogic) {this.logic = pLogic;}

       @Override
       public Object run() throws Exception {
           logic.LogicProcessMsg();
           return null;
       }
}
