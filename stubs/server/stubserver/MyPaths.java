package stubserver;

class MyPaths {
	static void register(StubServer s) {
	}
}
