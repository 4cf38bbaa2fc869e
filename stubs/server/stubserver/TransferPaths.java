package stubserver;

class TransferPaths {
	static void register(StubServer s) {
	}
}
