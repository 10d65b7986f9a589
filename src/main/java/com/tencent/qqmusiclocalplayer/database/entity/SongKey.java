/*
 * Immutable holder pairing a song's id and type with a name, all set once in the constructor and
 * read through getters.
 */
package com.tencent.qqmusiclocalplayer.database.entity;

public class SongKey {
  private long id = 0;
  private int type = 0;
  private String name;

  public SongKey(long id, int type, String name) {
    this.id = id;
    this.name = name;
    this.type = type;
  }

  public long getId() {
    return id;
  }

  public int getType() {
    return type;
  }

  public String getName() {
    return name;
  }
}
