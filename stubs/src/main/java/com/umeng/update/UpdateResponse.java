// Stand-in for Umeng's found-update description (thirdparty.md §5); never produced here.
package com.umeng.update;

public class UpdateResponse {
}
