package unnamed;

public class AlgorithmFactory {

	public static hr0 create() {	
		// eg1 when s4.a(9) is true, otherwise n6; new instance each call.
		if (s4.a(9)) {
			return new eg1();
		} else {
			return new n6();
		}
	}
}
