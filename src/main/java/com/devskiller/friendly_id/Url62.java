/*
 * Turns a UUID into a text id and back by chaining UuidConverter and Base62, with decoding running
 * the same steps in reverse order.
 */
package com.devskiller.friendly_id;

import java.util.UUID;

class Url62
{

    static String create()
    {
        return encode( UUID.randomUUID() );
    }

    static String encode( UUID id )
    {
        return Base62.encode( UuidConverter.convertToBigInteger( id ) );
    }

    static UUID decode( String encodedUuid )
    {
        // Undoes encode in reverse order: Base62 first, then UuidConverter.
        return UuidConverter.convertFromBigInteger( Base62.decode( encodedUuid ) );
    }
}
