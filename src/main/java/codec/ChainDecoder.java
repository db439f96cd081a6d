/*
 * Builds hash chains from a key and a digest. The constructor fills one start block per chain.
 * encode runs every chain to its end and hashes the joined ends into one value. decode hashes a
 * password, splits that hash into symbols of symbolBits bits, and advances each chain by its
 * symbol's value. The final chains carry the complement of the symbol sum, so raising any symbol
 * lowers that total. All methods reuse the one digest field, and each doFinal leaves it reset for
 * the next hash.
 */
package codec;

import org.bouncycastle.crypto.Digest;

public class ChainDecoder {

    /**
     * Width in bits of each symbol cut from the password hash; it also fixes the chain length,
     * since encode hashes each block 2^symbolBits - 1 times.
     */
    public int symbolBits;

    public int digestSize;

    /**
     * Symbols needed to cover every digest bit, rounded up; for example, a 32-byte digest with
     * 4-bit symbols gives 64.
     */
    public int sourceCount;

    /**
     * sourceCount plus the blocks that hold the checksum symbols, for example 64 + 3 = 67 with a
     * 32-byte digest and 4-bit symbols.
     */
    public int totalCount;

    /**
     * Bits needed for the largest checksum, sourceCount << symbolBits; with 64 four-bit symbols
     * that is 1024, which needs 11 bits.
     */
    public int pivotBits;

    /**
     * A blocks of the encoder
     */
    public byte[][] blocks;

    public Digest digest;

    public SymbolEncoder encoder;


    public byte[][] getBlocks() {
        return blocks;
    }

    public ChainDecoder(byte[] key, Digest digest, int symbolBits)
    {

        this.symbolBits=symbolBits;
        this.digest=digest;

        encoder=new SymbolEncoder(digest);

        digestSize=this.digest.getDigestSize();

        // The double division makes ceil round up when the digest bits do not split evenly, for
        // example 256 / 3 gives 86.
        sourceCount=(int)Math.ceil(digestSize*8/(double)symbolBits);
        // The +1 is needed because ceilLog2 returns the smallest lb with 2^lb >= n, so the largest
        // checksum itself fits in lb bits: 1025 gives 11.
        pivotBits=ceilLog2((sourceCount<<symbolBits)+1);

        totalCount=sourceCount+(int)Math.ceil(pivotBits/(double)symbolBits);
        blocks=new byte[totalCount][digestSize];
        byte[] b0=new byte[digestSize];
        // key must hold at least digestSize bytes, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(key,0,b0,0,digestSize);


        for(int i=0;i<totalCount;i++)
        {
            // Each block is whatever the encoder returns for the key copy b0.
            blocks[i]=this.encoder.encode(b0);
        }

    }
    /**
     * Doubles t from 2 until it reaches n, so the result is at least 1; n = 1025 stops at t = 2048
     * with lb = 11, and any n up to 2 returns 1.
     */
    public int ceilLog2(int n) {
        int lb=1;
        int t=2;
        while(t<n){
            t=t<<1;
            lb++;
        }

        return lb;
    }
    /**
     * @return digest over the ends of all hash chains
     */
    public byte[] encode()
    {
        byte[] encode=new byte[totalCount*digestSize];
        byte[] b0=new byte[digestSize];
        // z0 is the count of symbol values; each chain end lies one step past the largest value,
        // 2^symbolBits - 1.
        int z0=1<<symbolBits;
        for (int i=0;i<totalCount;i++)
        {
            // The first hash here plus z0 - 2 more in the loop give 2^symbolBits - 1 hashes per
            // chain, for example 15 with 4-bit symbols.
            digest.update(blocks[i],0,blocks[i].length);

            b0=new byte[digest.getDigestSize()];
            digest.doFinal(b0, 0);


            for(int j=2;j<z0;j++)
            {
                digest.update(b0,0,b0.length);

                b0=new byte[digest.getDigestSize()];
                digest.doFinal(b0, 0);
            }

            System.arraycopy(b0,0,encode,i*digestSize,digestSize);

        }

        // The returned value is one digest over all chain ends, concatenated in block order.
        digest.update(encode,0,encode.length);

        b0=new byte[digest.getDigestSize()];
        digest.doFinal(b0, 0);
        return b0;
    }


    /**
     * Returns the totalCount chain values the password selects, concatenated in block order. A
     * symbol value e hashes its block e times, which leaves 2^symbolBits - 1 - e steps to the end
     * that encode computes.
     */
    public byte[] decode(byte[] password)
    {
        byte[] encode=new byte[totalCount*digestSize];
        byte[] b0=new byte[digestSize];

        digest.update(password,0,password.length);

        byte[] hashi=new byte[digest.getDigestSize()];
        // hashi is expected to be digestSize long, because the same digest made it.
        digest.doFinal(hashi, 0);

        if(8%symbolBits==0){//1 2 4 8;

            int hashDigestBits=8;
            int hashDigestMaxIndex=hashi.length;
            int symbolMask = (1 << symbolBits) - 1;
            // Symbol widths of 1, 2, 4 or 8 fit whole in a byte, giving 8/symbolBits symbols per
            // byte.
            int symbolCount=(hashDigestBits)/symbolBits;

            int z0;
            b0=new byte[digestSize];
            int blockIndex=0;
            int check=0;
            for (int i=0;i<hashDigestMaxIndex;i++)
            {
                for(int j=0;j<symbolCount;j++)
                {
                    // Symbols are read low bits first: with 4-bit symbols, byte 0xA3 gives 3, and
                    // then 10 after the shift below.
                    int entropy=hashi[i]&symbolMask;

                    check+=entropy;
                    z0=entropy;
                    System.arraycopy(blocks[blockIndex],0,b0,0,digestSize);
                    // The chain advances entropy steps; a zero symbol copies the start block
                    // unchanged.
                    while (z0>0)
                    {
                        digest.update(b0,0,b0.length);
                        b0=new byte[digest.getDigestSize()];
                        digest.doFinal(b0, 0);
                        z0--;
                    }

                    System.arraycopy(b0,0,encode,blockIndex*digestSize,digestSize);
                    hashi[i]=(byte)(hashi[i]>>>symbolBits);

                    blockIndex++;
                }


            }

            // the remaining blocks encode the complement of the symbol sum
            check=(sourceCount<<symbolBits)-check;
            // The complement runs from sourceCount (all symbols at maximum) to sourceCount <<
            // symbolBits (all zero), so pivotBits bits always hold it; it is written low bits
            // first, as in the loop above.
            for(int i=0;i<pivotBits;i+=symbolBits)
            {
                int entropy=check&symbolMask;
                z0=entropy;

                System.arraycopy(blocks[blockIndex],0,b0,0,digestSize);
                while (z0>0)
                {
                    digest.update(b0,0,b0.length);

                    b0=new byte[digest.getDigestSize()];
                    digest.doFinal(b0, 0);

                    z0--;
                }

                System.arraycopy(b0,0,encode,blockIndex*digestSize,digestSize);
                check=(check>>>symbolBits);
                blockIndex++;
            }

        }else if(symbolBits<8)//3 5 6 7;
        {

            int hashi_i=0;
            int blockIndex=0;
            int symbolMask = (1 << symbolBits) - 1;
            // For widths 3, 5, 6 and 7, each group of symbolBits bytes holds exactly eight
            // symbols; 32 bytes with 3-bit symbols make 10 groups, or 80 symbols.
            int spaceFull=digestSize/symbolBits;
            int z0;
            b0=new byte[digestSize];
            int check=0;
            for(int i=0;i<spaceFull;i++)
            {

                long symbol=0;
                for (int ind = 0; ind < symbolBits; ind++) {
                    // Bytes enter little-endian, so the first hash byte supplies the lowest symbol
                    // bits; at most 7 bytes are needed, which fit in the long.
                    symbol ^= ((long) (hashi[hashi_i] & 0xff)) << (ind << 3);
                    hashi_i++;
                }

                for (int j=0;j<8;j++)
                {
                    int entropy=(int)(symbol&symbolMask);
                    check+=entropy;
                    z0=entropy;

                    System.arraycopy(blocks[blockIndex],0,b0,0,digestSize);
                    while (z0>0)
                    {
                        digest.update(b0,0,b0.length);

                        b0=new byte[digest.getDigestSize()];
                        digest.doFinal(b0, 0);

                        z0--;
                    }

                    System.arraycopy(b0,0,encode,blockIndex*digestSize,digestSize);
                    symbol=(symbol>>>symbolBits);

                    blockIndex++;
                }

            }

            // The bytes left after the full groups, 2 in the 3-bit example, give 16 bits, so
            // ceil(16/3) = 6 more symbols; the last one is 1 bit wide, which brings the total to
            // sourceCount = 86.
            int restHashi=digestSize%symbolBits;
            long symbol=0;
            for(int ind=0;ind<restHashi;ind++)
            {
                symbol^=((long)(hashi[hashi_i]&0xff))<<(ind<<3);
                hashi_i++;
            }

            int n0=restHashi<<3;
            for(int i=0;i<n0;i+=symbolBits)
            {
                int entropy=(int)(symbol&symbolMask);
                check+=entropy;
                z0=entropy;

                System.arraycopy(blocks[blockIndex],0,b0,0,digestSize);
                while (z0>0)
                {
                    digest.update(b0,0,b0.length);

                    b0=new byte[digest.getDigestSize()];
                    digest.doFinal(b0, 0);

                    z0--;
                }

                System.arraycopy(b0,0,encode,blockIndex*digestSize,digestSize);
                symbol=symbol>>>symbolBits;
                blockIndex++;
            }


            // the remaining blocks encode the complement of the symbol sum
            check=(sourceCount<<symbolBits)-check;
            for(int i=0;i<pivotBits;i+=symbolBits)
            {
                int entropy=check&symbolMask;
                z0=entropy;

                System.arraycopy(blocks[blockIndex],0,b0,0,digestSize);
                while (z0>0)
                {
                    digest.update(b0,0,b0.length);

                    b0=new byte[digest.getDigestSize()];
                    digest.doFinal(b0, 0);

                    z0--;
                }

                System.arraycopy(b0,0,encode,blockIndex*digestSize,digestSize);
                check=(check>>>symbolBits);
                blockIndex++;
            }



        }else if(symbolBits<57)//9-56
        {

            int symbolMask = (1 << symbolBits) - 1;

            long symbol;
            int check=0;
            int blockIndex=0;
            int z0;
            b0=new byte[digestSize];
            // i is a bit position in hashi; this loop takes every symbol that fits whole before
            // the end of the hash.
            int spaceFull=(digestSize<<3)-symbolBits;
            int i=0;
            for(;i<=spaceFull;)
            {
                int index=i>>>3;
                int offset=i%8;

                i+=symbolBits;
                // For example, 12-bit symbols at i = 12 give index 1, offset 4 and n0 = 3, so
                // bytes 1 and 2 are joined little-endian, shifted right by 4 and masked to 12
                // bits.
                int n0=(i+7)>>>3;
                symbol=0L;
                for(int ind=index;ind<n0;ind++)
                {
                    symbol^=(hashi[ind]&0xff)<<((ind-index)<<3);
                }
                long entropy=(symbol>>>offset)&symbolMask;
                check+=entropy;
                z0=(int)entropy;

                System.arraycopy(blocks[blockIndex],0,b0,0,digestSize);
                while (z0>0)
                {
                    digest.update(b0,0,b0.length);

                    b0=new byte[digest.getDigestSize()];
                    digest.doFinal(b0, 0);

                    z0--;
                }

                System.arraycopy(b0,0,encode,blockIndex*digestSize,digestSize);
                blockIndex++;
            }
            int index=(i>>>3);
            // The bits left after the last whole symbol form one short symbol; 32 bytes with
            // 12-bit symbols leave 4 bits at bit 252, making symbol 22, which equals sourceCount.
            if(index<digestSize)
            {
                int offset=(i%8);

                symbol=0L;
                for(int ind=index,i0=0;ind<digestSize;ind++,i0++)
                {
                    symbol^=(hashi[ind]&0xff)<<(i0<<3);
                }
                long entropy=(symbol>>>offset)&symbolMask;
                check+=entropy;
                z0=(int)entropy;

                System.arraycopy(blocks[blockIndex],0,b0,0,digestSize);
                while (z0>0)
                {
                    digest.update(b0,0,b0.length);

                    b0=new byte[digest.getDigestSize()];
                    digest.doFinal(b0, 0);

                    z0--;
                }

                System.arraycopy(b0,0,encode,blockIndex*digestSize,digestSize);
                blockIndex++;
            }

            // the remaining blocks encode the complement of the symbol sum
            check=(sourceCount<<symbolBits)-check;
            // The checksum is the same complement as in the other branches, split into
            // symbolBits-bit pieces.
            for(int j=0;j<pivotBits;j+=symbolBits)
            {
                long entropy=check&symbolMask;
                z0=(int)entropy;

                System.arraycopy(blocks[blockIndex],0,b0,0,digestSize);
                while (z0>0)
                {
                    digest.update(b0,0,b0.length);

                    b0=new byte[digest.getDigestSize()];
                    digest.doFinal(b0, 0);

                    z0--;
                }

                System.arraycopy(b0,0,encode,blockIndex*digestSize,digestSize);
                check=(check>>>symbolBits);
                blockIndex++;
            }



        }


        // When symbolBits is above 56, no branch matches, and the array is returned with no block
        // written.
        return encode;
    }


}
