package stubserver;

class WholesalePaths {
	static void register(StubServer s) {
	}
}
