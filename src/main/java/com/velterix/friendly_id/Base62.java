package com.velterix.friendly_id;

import java.math.BigInteger;

/**
 * Writes a non-negative number in base 62 (digits, then upper case, then lower case letters) and
 * reads it back.
 */
class Base62
{
    private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final BigInteger BASE = BigInteger.valueOf( ALPHABET.length() );

    static String encode( BigInteger number )
    {
        if ( number.signum() < 0 )
        {
            throw new IllegalArgumentException( "number must not be negative" );
        }
        StringBuilder result = new StringBuilder();
        do
        {
            BigInteger[] quotientAndRemainder = number.divideAndRemainder( BASE );
            result.append( ALPHABET.charAt( quotientAndRemainder[1].intValue() ) );
            number = quotientAndRemainder[0];
        }
        while ( number.signum() > 0 );
        return result.reverse().toString();
    }

    static BigInteger decode( String text )
    {
        BigInteger number = BigInteger.ZERO;
        for ( char c : text.toCharArray() )
        {
            int digit = ALPHABET.indexOf( c );
            if ( digit < 0 )
            {
                throw new IllegalArgumentException( "not a base 62 character: " + c );
            }
            number = number.multiply( BASE ).add( BigInteger.valueOf( digit ) );
        }
        return number;
    }
}
