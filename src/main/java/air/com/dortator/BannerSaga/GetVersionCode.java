/*
 * Prints the fixed version string "1.5.16", plus a newline, to standard output when run.
 */
package air.com.dortator.BannerSaga;

public class GetVersionCode {

	public static void main(String[] args) {
		System.out.println("1.5.16");
	}
}
