/* Stand-in for a type of the native login SDK binding (SWIG, loginlogic); the native SDK is not rebuilt. */
package loginlogic;


public class SWIGTYPE_p_f_int__void {
    public static long getCPtr(SWIGTYPE_p_f_int__void arg0) {
        return 0;
    }
}
