package com.devskiller.friendly_id;

import java.util.UUID;

/**
 * Utility class to generate, and decode FriendlyIds.
 */
public class FriendlyId
{

    /**
     * Create a new FriendlyId from a random UUID.
     *
     * @return the new FriendlyId.
     */
    public static String createFriendlyId()
    {
        // Each call draws a new UUID.randomUUID(), so no state is kept between calls.
        return Url62.create();
    }

    /**
     * Converts a UUID to a FriendlyId.
     *
     * @param uuid the UUID to convert.
     * @return the FriendlyId.
     */
    public static String toFriendlyId( UUID uuid )
    {
        return Url62.encode( uuid );
    }

    /**
     * Converts a FriendlyId back to a UUID.
     *
     * @param id the FriendlyId you want to convert.
     * @return the UUID behind the id.
     */
    public static UUID toUuid( String id )
    {
        // Goes through Url62.decode, which applies encode's two steps in reverse order.
        return Url62.decode( id );
    }
}
