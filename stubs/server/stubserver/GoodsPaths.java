package stubserver;

class GoodsPaths {
	static void register(StubServer s) {
	}
}
