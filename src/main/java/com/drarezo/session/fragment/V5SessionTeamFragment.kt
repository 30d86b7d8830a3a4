package com.drarezo.session.fragment

/**
 * The folded list of group chats (aid type 1) that V5AidActivity shows; it is the session list
 * with the group tips over it.
 */
class V5SessionTeamFragment : V5SessionFragment()
