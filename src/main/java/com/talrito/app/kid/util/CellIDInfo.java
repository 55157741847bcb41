/*
 * Plain mutable holder for one mobile cell's identifiers and radio type.
 */
package com.talrito.app.kid.util;

class CellIDInfo
{
  public int cellId;

  public int locationAreaCode;

  public String mobileCountryCode;
  
  public String mobileNetworkCode;
  
  public String radioType;
}
