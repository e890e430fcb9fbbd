/*
 * Declares an AbstractPacket subclass that adds no members.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.keyserver.ekm.protocol.AbstractPacket;

public class SpikeEnvelope extends AbstractPacket {
}
