package app.measurement;

/**
 * A protobuf enum value; FreezableMap refuses to hash one.
 */
public interface ProtoEnum {
}
