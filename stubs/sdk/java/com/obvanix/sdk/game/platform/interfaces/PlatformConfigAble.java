// Stand-in for the platform SDK's configuration type (the SDK is not here): nothing calls a member.
package com.obvanix.sdk.game.platform.interfaces;

public interface PlatformConfigAble {
}
