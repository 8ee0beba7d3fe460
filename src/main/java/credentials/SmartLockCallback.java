package credentials;

/**
 * The receiver of a Smart Lock credential: the AccountHelper that CredentialSaver signs in with or
 * signs out.
 */
public interface SmartLockCallback {
}
