/*
 * Extension schema for lite messages: a message has extensions only when it is an
 * ExtendableMessage, and the other methods read that message's extensions field.
 */
package app.measurement;

public final class LiteExtensionSchema extends ExtensionSchema
{
    @Override
    public final boolean hasExtensions(ProtoMessage message)
    {
        return message instanceof ExtendableMessage;
    }

    @Override
    public final com.google.android.gms.internal.measurement.y0_2 getExtensions(Object obj)
    {
        // The cast throws ClassCastException for any object that is not an ExtendableMessage.
        com.google.android.gms.internal.measurement.y0_2 extensions = ((ExtendableMessage) obj).extensions;
        throw null;
    }

    @Override
    public final void makeImmutable(Object obj)
    {
        com.google.android.gms.internal.measurement.y0_2 extensions = ((ExtendableMessage) obj).extensions;
        throw null;
    }
}
