package stubserver;

class CheckPaths {
	static void register(StubServer s) {
	}
}
