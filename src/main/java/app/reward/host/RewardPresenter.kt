package app.reward.host

import app.gold.controller.RewardListener

/**
 * The reward video's callbacks are RewardListener's.
 */
typealias RewardPresenter = RewardListener
