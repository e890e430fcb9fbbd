package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.CryptoUtil;
import com.ibm.tklm.keyserver.ekm.protocol.KeyExchangeSession;

/**
 * The device part of a 20 20 request, after the key block and IV: the device header record
 * (which carries the routing fields, the device type and subtype) and its optional 0D 01 record.
 */
class CertificateInfo {

	private final SpikeRecord2 routingRecord;

	private final SpikeResponse2 response;

	CertificateInfo(byte[] data, int offset, CryptoUtil cryptoUtil, KeyExchangeSession session) throws KLMException {
		routingRecord = new SpikeRecord2(data, offset);
		response = new SpikeResponse2(data, offset + routingRecord.getIntLength());
	}

	SpikeRecord2 getRoutingRecord() {
		return routingRecord;
	}

	int getSize() {
		return routingRecord.getIntLength() + response.getRawLength();
	}
}
