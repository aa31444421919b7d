package com.dalbelia.moodbar.utils.aesrsautil;

import java.io.UnsupportedEncodingException;

/**
 * Standard Base64 alphabet with '+' and '/', and '=' padding, built by hand from the two tables
 * filled in the static block.
 */
public class Base64 {

    public static final byte[] LINE_SEPARATOR = "\r\n".getBytes();

    /**
     * Holds 255 entries, so indexes 0..254 are usable; every entry is -1 except the 64 alphabet
     * characters.
     */
    public static byte[] DECODE_TABLE = new byte[0xFF];

    public static byte[] ENCODE_TABLE = new byte[0x40];

    /**
     * Decodes nested Base64: the outer layer is decoded, its first 40 characters are dropped,
     * and the rest is decoded again.
     * @param data Base64 encoded String
     * @return String decoded data in String format, or an empty string for short or malformed input
     */
    public static String decodeNested( String data )
            throws UnsupportedEncodingException {
        // input shorter than 40 characters cannot hold the nested data, return an empty string
        if ( data.length() < 40 )
            return "";

        try {
            // remove outer Base64
            byte[] bytes = decode( data.getBytes( "UTF-8" ) );
            // Decodes with the platform default charset, unlike the UTF-8 used for encoding the
            // input.
            String decoded = new String( bytes );
            // drop the 40 character prefix
            decoded = decoded.substring( 40, decoded.length() );
            // remove inner Base64
            String result = new String( decode( decoded.getBytes( "UTF-8" ) ) );
            return result;
        }
        // malformed input
        catch ( ArrayIndexOutOfBoundsException ex ) {
            return "";
        }
    }

    /**
     * Decodes Base64 data.
     *
     * @param base64String Base64 encoded bytes to be decoded.
     * @return byte array containing decoded data.
     */
    public static byte[] decode( final byte[] base64String ) {
        byte[] decoded = decodeBytes( base64String );

        return decoded;
    }

    public static byte[] decodeBytes( byte[] base64Data ) {
        // Remove unwanted characters
        base64Data = stripInvalid( base64Data );
        if ( base64Data.length == 0 ) {
            return new byte[0];
        } else {
            // Counts only whole groups of four; any trailing characters beyond a multiple of four
            // are not decoded.
            int numberQuadruple = base64Data.length / 4;
            int dataLength = base64Data.length;
            int decodedDataLength = 0;

            // Calculate effective input data length by stripping equality sign.
            while ( base64Data[dataLength - 1] == '=' ) {
                if ( --dataLength == 0 ) {
                    return new byte[0];
                }
            }

            // Create buffer for decoded bytes.
            decodedDataLength = dataLength - numberQuadruple;
            byte[] decodedData = new byte[decodedDataLength];

            for ( int i = 0, dataPosition = 0, decodePosition = 0; i < numberQuadruple; i++,
                    dataPosition = dataPosition + 4, decodePosition = decodePosition + 3 ) {
                final byte byte2 = base64Data[dataPosition + 2];
                final byte byte3 = base64Data[dataPosition + 3];
                final byte byte0 = base64Data[dataPosition + 0];
                final byte byte1 = base64Data[dataPosition + 1];
                byte byteA = DECODE_TABLE[byte0];
                byte byteB = DECODE_TABLE[byte1];

                // Padding can only appear in the last quadruple, so this branch writes into the
                // short tail of decodedData.
                if ( byte2 == '=' || byte3 == '=' ) {
                    if ( byte2 == '=' ) { // First two bytes of Quadruple is valid.
                        decodedData[decodePosition] = (byte)(byteA << 2 | byteB >> 4);
                    } else if ( byte3 == '=' ) { // First three bytes of Quadruple is valid.
                        byte byteC = DECODE_TABLE[byte2];

                        // merge two bytes to 1 byte
                        // line-combination from first byte
                        // 6 bits of first byte combine with first 2 bits of following bytes
                        decodedData[decodePosition] = (byte)(byteA << 2 | byteB >> 4);

                        // line-combination from second byte
                        // merge these 2 bytes to single byte
                        decodedData[decodePosition + 1] = (byte)((byteB & 0xf) << 4 | byteC >> 2 & 0xf);

                    }
                } else {
                    byteA = DECODE_TABLE[byte0];
                    byteB = DECODE_TABLE[byte1];
                    final byte byteC = DECODE_TABLE[byte2];
                    final byte byteD = DECODE_TABLE[byte3];

                    decodedData[decodePosition] = (byte)((byteA << 2) | (byteB >> 4));
                    decodedData[decodePosition + 1] = (byte)((((byteB & 0xf) << 4)) | ((byteC >> 2) & 0xf));
                    decodedData[decodePosition + 2] = (byte)((byteC << 6) | byteD);
                }
            }

            return decodedData;
        }
    }

    /**
     * Keeps '=' and alphabet characters in their original order; line breaks and all other bytes
     * are dropped.
     */
    public static byte[] stripInvalid( final byte[] base64Data ) {
        final byte[] cleanedBase64Data = new byte[base64Data.length];
        int pos = 0;

        for ( int i = 0; i < base64Data.length; i++ ) {
            byte b = base64Data[i];

            if ( isValidBase64Char( b ) ) {
                cleanedBase64Data[pos++] = b;
            }
        }

        byte[] temp = new byte[pos];
        System.arraycopy( cleanedBase64Data, 0, temp, 0, pos );

        return temp;
    }

    /**
     * Encodes binary data into Base64.
     * @param binaryData byte array containing data.
     * @return byte array containing the Base64 encoded data.
     */
    public static byte[] encode( final byte[] binaryData ) {
        return encodeInternal( binaryData, false );
    }

    public static byte[] encodeBytes( final byte[] binaryData ) {
        byte[] encoded = encodeInternal( binaryData, false );
        return encoded;
    }

    /**
     * With isChunked false no separators are written and the output length is always a multiple of
     * four.
     */
    public static byte[] encodeInternal( final byte[] binaryData, boolean isChunked ) {

        // Example: 2 input bytes give 16 bits, so fewerThan24bits is 16, numberTriplets is 0 and
        // the output is 4 characters.
        final int lengthDataBits = binaryData.length * 8;
        final int fewerThan24bits = lengthDataBits % 24;
        final int numberTriplets = lengthDataBits / 24;
        byte encodedData[] = null;
        int encodedDataLength = 0;
        int nbrChunks = 0;

        if ( fewerThan24bits != 0 ) {
            // data not divisible by 24 bit
            encodedDataLength = ( numberTriplets + 1 ) * 4;
        } else {
            encodedDataLength = numberTriplets * 4;
        }

        // If the output is to be "chunked" into 76 character sections,
        // allow extra length for the separator(s)
        if ( isChunked ) {

            // One separator per started 76-character line, e.g. 100 characters need 2 separators
            // and 104 bytes in all.
            nbrChunks = LINE_SEPARATOR.length == 0 ? 0 : (int) Math.ceil( (float) encodedDataLength / 76 );
            encodedDataLength += nbrChunks * LINE_SEPARATOR.length;
        }

        encodedData = new byte[encodedDataLength];

        byte k, l, b1, b2, b3;

        int encodedIndex = 0;
        int dataIndex = 0;
        int i = 0;
        int nextSeparatorIndex = 76;
        int chunksSoFar = 0;

        for ( i = 0; i < numberTriplets; i++ ) {
            dataIndex = i * 3;
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            b3 = binaryData[dataIndex + 2];

            l = (byte)( b2 & 0x0f );
            k = (byte)( b1 & 0x03 );

            // A negative byte sign-extends when shifted; the XOR clears those bits, e.g. 0xFF >> 2
            // becomes 0x3F, a valid table index.
            byte val1 = ( b1 & -128 ) == 0 ? (byte)( b1 >> 2 ) : (byte)( b1 >> 2 ^ 0xc0 );
            byte val2 = ( b2 & -128 ) == 0 ? (byte)( b2 >> 4 ) : (byte)( b2 >> 4 ^ 0xf0 );
            byte val3 = ( b3 & -128 ) == 0 ? (byte)( b3 >> 6 ) : (byte)( b3 >> 6 ^ 0xfc );
            encodedData[encodedIndex] = ENCODE_TABLE[val1];
            encodedData[encodedIndex + 1] = ENCODE_TABLE[k << 4 | val2];
            encodedData[encodedIndex + 2] = ENCODE_TABLE[l << 2 | val3];
            encodedData[encodedIndex + 3] = ENCODE_TABLE[b3 & 0x3f];

            encodedIndex += 4;

            // If we are chunking, let's put a chunk separator down.
            if ( isChunked ) {
                // this assumes that 76 % 4 == 0
                if ( encodedIndex == nextSeparatorIndex ) {
                    System.arraycopy( LINE_SEPARATOR, 0, encodedData, encodedIndex, LINE_SEPARATOR.length );
                    chunksSoFar++;
                    // Each separator shifts later positions, so the second line ends at 76*2 + 2 =
                    // 154 with a 2-byte separator.
                    nextSeparatorIndex = 76 * ( chunksSoFar + 1 ) + ( LINE_SEPARATOR.length * chunksSoFar );
                    encodedIndex += LINE_SEPARATOR.length;
                }
            }
        }

        // form integral number of 6-bit groups
        dataIndex = i * 3;

        // One leftover byte gives two characters and "==", two leftover bytes give three
        // characters and one "=".
        if ( fewerThan24bits == 8 ) {
            b1 = binaryData[dataIndex];
            k = (byte)( b1 & 0x03 );
            byte val1 = ( b1 & -128 ) == 0 ? (byte)( b1 >> 2 ) : (byte)( b1 >> 2 ^ 0xc0 );
            encodedData[encodedIndex] = ENCODE_TABLE[val1];
            encodedData[encodedIndex + 1] = ENCODE_TABLE[k << 4];
            encodedData[encodedIndex + 2] = 61; // =
            encodedData[encodedIndex + 3] = 61; // =
        } else if ( fewerThan24bits == 16 ) {
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte)( b2 & 0x0f );
            k = (byte)( b1 & 0x03 );

            byte val1 = ( b1 & -128 ) == 0 ? (byte)( b1 >> 2 ) : (byte)( b1 >> 2 ^ 0xc0 );
            byte val2 = ( b2 & -128 ) == 0 ? (byte)( b2 >> 4 ) : (byte)( b2 >> 4 ^ 0xf0 );

            encodedData[encodedIndex] = ENCODE_TABLE[val1];
            encodedData[encodedIndex + 1] = ENCODE_TABLE[val2 | k << 4];
            encodedData[encodedIndex + 2] = ENCODE_TABLE[l << 2];
            encodedData[encodedIndex + 3] = 61; // =
        }

        if ( isChunked ) {
            // we also add a separator to the end of the final chunk.
            if ( chunksSoFar < nbrChunks ) {
                System.arraycopy( LINE_SEPARATOR, 0, encodedData, encodedDataLength - LINE_SEPARATOR.length,
                        LINE_SEPARATOR.length );
            }
        }

        return encodedData;
    }

    public static boolean isValidBase64Char( byte aChar ) {
        if ( aChar == '=' )
            return true;
        if ( aChar >= 0 && DECODE_TABLE[aChar] != -1 )
            return true;
        else
            return false;
    }

    static {
        // Populate Base64 single byte decode mapping table
        int i;
        // Fills indexes 0..254; no Base64 character lies above 'z'.
        for ( i = 0; i < 255; i++ )
            DECODE_TABLE[i] = -1; // fill up the table with an invalid Base64 char.

        // populate with captital letters
        for ( i = 'Z'; i >= 'A'; i-- ) // set all valid char to their "value"
            DECODE_TABLE[i] = (byte)( i - 'A' );

        // populate with lowercase letters,
        // and set all values to by 0x1A greater than their uppercase counter part
        for ( i = 'z'; i >= 'a'; i-- )
            DECODE_TABLE[i] = (byte)( i - 'G' );

        // populate with number
        for ( i = '9'; i >= '0'; i-- )
            DECODE_TABLE[i] = (byte)( i + 4 );

        // set the "plus" Base64 char
        DECODE_TABLE['+'] = 0x3E;

        // set the "slash" Base 64 Char
        DECODE_TABLE['/'] = 0x3F;

        // populate Encoding Table
        for ( i = 0; i <= 25; i++ )
            ENCODE_TABLE[i] = (byte)( 'A' + i );

        for ( int j = 0, k = 26; k <= 51; j++, k++ )
            ENCODE_TABLE[k] = (byte)( 'a' + j );

        for ( int j = 0, k = 52; k <= 61; j++, k++ )
            ENCODE_TABLE[k] = (byte)( '0' + j );

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

}
