/*
 * Holds server connection settings as compile-time constants. SERVER_PATH is assembled from
 * SERVER_SCHEMA, SERVER_HOST, SERVER_PORT and SERVER_BASEPATH.
 */
package com.dorriren.chinamovie.resources;

/**
 * Contains the shared constants.
 * 
 */
public class Constants {
  /* HOST */
  public static final String SERVER_HOST = "192.168.111.168";
  /* PORT */
  public static final int SERVER_PORT = 8080;
  /* SCHEMA */
  public static final String SERVER_SCHEMA = "http";
  /* BASE PATH */
  public static final String SERVER_BASEPATH = "ChengduZhiChun_TestServer/";
  /* ADDRESS. */
  public static final String SERVER_ADDRESS = SERVER_SCHEMA + "://" + "192.168.111.23" + ":" + SERVER_PORT + "/" + SERVER_BASEPATH;
  /* Web Service Path */
  public static final String SERVER_PATH = SERVER_SCHEMA + "://" + SERVER_HOST + ":" + SERVER_PORT + "/" + SERVER_BASEPATH;
  /**
   * Only the scheme comes from the constants above; the host, port and path are literals, so
   * changing SERVER_HOST or SERVER_PORT leaves this value unchanged.
   */
  public static final String ERWEIMA_ADDRESS = SERVER_SCHEMA + "://" + "192.168.60.84:8080/MovieTickets/mobile/buySeat";
}
