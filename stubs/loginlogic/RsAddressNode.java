/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


public class RsAddressNode {
}
