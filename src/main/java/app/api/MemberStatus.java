package app.api;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * What the user's membership unlocks, derived from the server's vip_level.
 */
@Table(name = "MemberStatus")
public class MemberStatus {

    @Column(name = "id", isId = true)
    public int id;

    //恢复图片、音频、视频、文档
    @Column(name = "status_rm")
    public boolean status_rm;

    //微信、QQ、短信、备忘录
    @Column(name = "status_hx")
    public boolean status_hx;

    //微信ID加好友
    @Column(name = "status_wx")
    public boolean status_wx;

    //苹果恢复
    @Column(name = "status_pg")
    public boolean status_pg;
}
