/*
 * Holds four public header fields with no behavior; PublicKeyBlob creates one per instance.
 */
package com.zaltedex.express.smc.sign.snk;

public class BlobHeader {

    public byte bType;
    public byte bVersion;
    public short reserved;
    public int  aiKeyAlg;

}
