// Stand-in for the Xiaomi game-centre SDK's MiAccountInfo: the account that logged in.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo
{
}
