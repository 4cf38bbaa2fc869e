/*
 * Holds one eagerly created instance that owns the three connectors, starts them all in connectAll
 * and reports which one is live. The two service connectors bind asynchronously, so
 * getConnectedType can report neither of them right after connectAll and change later.
 */
package com.melvevo.connector;

import android.content.Context;

/**
 * 连接器注册类，所有的其他类通过这个类来获取连接器对象
 */
public class ConnectorRegistry {
	private static ConnectorRegistry instance = new ConnectorRegistry();

	/**
	 * 服务连接器
	 */
	private SeuicServiceConnector seuicConnector = new SeuicServiceConnector();

	private CloudPosConnector cloudConnector = new CloudPosConnector();

	private AppServiceChecker appChecker = new AppServiceChecker();

	public static ConnectorRegistry getInstance() {
		return instance;
	}

	/**
	 * 初始化连接器
	 */
	public void connectAll(Context context) {
		seuicConnector.connect(context);
		cloudConnector.connect(context);
		appChecker.connect(context);
	}

	public SeuicServiceConnector getSeuicConnector() {
		return seuicConnector;
	}

	public CloudPosConnector getCloudConnector() {
		return cloudConnector;
	}

	/**
	 * 
	 * 0-未连接服务；1-连接云POS原生服务；2-连接Seuic原生服务；3-没有连接原生服务，应用检查通过
	 */
	public int getConnectedType() {
		// Checks in priority order, so if both native services are bound the result is 1, not 2.
		if (cloudConnector.isConnected()) {
			return 1;
		} else if (seuicConnector.isConnected()) {
			return 2;
		} else if (appChecker.isConnected()) {
			return 3;
		} else {
			return 0;
		}
	}
}
