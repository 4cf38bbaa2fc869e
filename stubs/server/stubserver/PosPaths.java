package stubserver;

class PosPaths {
	static void register(StubServer s) {
	}
}
