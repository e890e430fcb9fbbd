package com.ibm.tklm.keyserver.ekm.drivetable;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.keyserver.ekm.km.KeyManagerFacade;

import java.util.Map;

public class DeviceEntries
{
  private static final String[] stringTable = {
    "", "" };

  public static Object getDeviceEntry(byte[] paramArrayOfByte, Map paramMap)
    throws KLMException
  {
    KeyManagerFacade localKeyManagerFacade = KeyManagerFacade.getInstance();
    Object localObject = null;

    localObject = localKeyManagerFacade.getDevice(TKLMUtil.byteArrayToHexString(paramArrayOfByte), paramMap);

    if ((localObject != null) && (((KLMDevice)localObject).getKeyAlias1() != null) && (((KLMDevice)localObject).getKeyAlias1().equals(""))) {
      ((KLMDevice)localObject).setKeyAlias1(null);
    }
    if ((localObject != null) && (((KLMDevice)localObject).getKeyAlias2() != null) && (((KLMDevice)localObject).getKeyAlias2().equals("")))
    {
      ((KLMDevice)localObject).setKeyAlias2(null);
    }

    return localObject;
  }

  public static KLMDevice createDeviceEntry(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, Map paramMap, String paramString) throws KLMException
  {
    KeyManagerFacade localKeyManagerFacade = KeyManagerFacade.getInstance();
    Object localObject = null;
    localObject = TKLMUtil.byteArrayToHexString(paramArrayOfByte2);
    localKeyManagerFacade.addDevice(TKLMUtil.byteArrayToHexString(paramArrayOfByte1), (String)localObject, paramMap, paramString);

    return localKeyManagerFacade.getDevice((String)localObject, paramMap);
  }

  public static void setObject(byte[] paramArrayOfByte, String paramString, Object paramObject)
    throws KLMException
  {
    KeyManagerFacade localKeyManagerFacade = KeyManagerFacade.getInstance();
    String str = TKLMUtil.byteArrayToHexString(paramArrayOfByte);
    if ((paramString.equals(stringTable[0])) && (paramObject != null))
      localKeyManagerFacade.updateDevice(str, paramString, (Object)TKLMUtil.byteArrayToHexString((byte[])(byte[])paramObject));
    else
      localKeyManagerFacade.updateDevice(str, paramString, paramObject);
  }

  public static void setObject(byte[] paramArrayOfByte, String[] paramArrayOfString, Object[] paramArrayOfObject) throws KLMException {
    KeyManagerFacade localKeyManagerFacade = KeyManagerFacade.getInstance();
    if (paramArrayOfString.length != paramArrayOfObject.length) {
      throw new KLMException(stringTable[1]);
    }
    String str = TKLMUtil.byteArrayToHexString(paramArrayOfByte);
    for (int i = 0; i < paramArrayOfString.length; i++)
      if ((paramArrayOfString[i].equals(stringTable[0])) && (paramArrayOfObject[i] != null)) {
        paramArrayOfObject[i] = TKLMUtil.byteArrayToHexString((byte[])(byte[])paramArrayOfObject[i]);
        localKeyManagerFacade.updateDeviceAttributes(str, paramArrayOfString, paramArrayOfObject);
      } else {
        localKeyManagerFacade.updateDeviceAttributes(str, paramArrayOfString, paramArrayOfObject);
      }
  }
}
