package stubserver;

class ReturnPaths {
	static void register(StubServer s) {
	}
}
