package com.velterix.friendly_id;

import java.math.BigInteger;
import java.util.UUID;

/**
 * A UUID's 128 bits read as one unsigned number, most significant half first, and back.
 */
class UuidConverter
{
    private static final BigInteger HALF = BigInteger.ONE.shiftLeft( 64 );

    static BigInteger convertToBigInteger( UUID id )
    {
        return unsigned( id.getMostSignificantBits() ).multiply( HALF ).add( unsigned( id.getLeastSignificantBits() ) );
    }

    static UUID convertFromBigInteger( BigInteger number )
    {
        BigInteger[] halves = number.divideAndRemainder( HALF );
        return new UUID( halves[0].longValue(), halves[1].longValue() );
    }

    private static BigInteger unsigned( long bits )
    {
        BigInteger value = BigInteger.valueOf( bits );
        return bits < 0 ? value.add( HALF ) : value;
    }
}
