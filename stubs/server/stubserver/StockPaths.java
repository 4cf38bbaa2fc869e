package stubserver;

class StockPaths {
	static void register(StubServer s) {
	}
}
