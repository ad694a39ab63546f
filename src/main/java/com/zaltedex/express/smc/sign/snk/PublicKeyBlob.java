/*
 * Groups a BlobHeader, an RSAPubKey and a BigInteger modulus with preset algorithm fields and a
 * blobLength of 148.
 */
package com.zaltedex.express.smc.sign.snk;

import java.math.BigInteger;

public class PublicKeyBlob {
//    PUBLIC KEY BLOB

    public BlobHeader blobheader = new BlobHeader();
    public RSAPubKey rsapubkey = new RSAPubKey();
    public BigInteger modulus;
    public int signatureAlg = 0x2400;
    public int hashAlg = 0x8004;
    public int blobLength = 128 + 12 + 8;
}
