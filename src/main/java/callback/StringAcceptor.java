/*
 * Callback that receives one string value.
 */
package callback;

public interface StringAcceptor {
  void accept(String t);
}
