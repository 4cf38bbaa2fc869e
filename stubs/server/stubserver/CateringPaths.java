package stubserver;

class CateringPaths {
	static void register(StubServer s) {
	}
}
